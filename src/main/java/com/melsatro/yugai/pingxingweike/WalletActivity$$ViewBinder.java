/*
 * Connects the wallet screen's views to the fields of a WalletActivity and sends recharge and
 * withdraw taps to its onClick. bind finds each required view by id in source, casts it into the
 * matching field, and gives the two buttons a DebouncingOnClickListener; unbind nulls the same
 * five fields. The activity's fields are only usable after bind has run, which WalletActivity does
 * through ButterKnife.bind in onCreate.
 */
package com.melsatro.yugai.pingxingweike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatro.yugai.pingxingweike.widget.PullLayout;

public class WalletActivity$$ViewBinder<T extends com.melsatro.yugai.pingxingweike.WalletActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_money_number, "field 'mTvMoneyNumber'");
        target.mTvMoneyNumber = finder.castView(view, R.id.tv_money_number, "field 'mTvMoneyNumber'");
        // The label names both the field and the click method, so a missing bt_recharge view
        // produces an error that mentions both.
        view = finder.findRequiredView(source, R.id.bt_recharge, "field 'mBtRecharge' and method 'onClick'");
        target.mBtRecharge = finder.castView(view, R.id.bt_recharge, "field 'mBtRecharge'");
        // Both buttons share one onClick on the target, which tells them apart by view id; the
        // debouncing listener drops taps that come too quickly after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_withdraw, "field 'mBtWithdraw' and method 'onClick'");
        target.mBtWithdraw = finder.castView(view, R.id.bt_withdraw, "field 'mBtWithdraw'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.pull, "field 'mPull'");
        target.mPull = finder.castView(view, R.id.pull, "field 'mPull'");
    }

    /**
     * After unbind, any access to these fields from the activity would meet null views.
     */
    @Override
    public void unbind(T target) {
        target.mTvMoneyNumber = null;
        target.mBtRecharge = null;
        target.mBtWithdraw = null;
        target.mList = null;
        target.mPull = null;
    }
}
