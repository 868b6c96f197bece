/*
 * Wires the eight views of one wallet list row into a WalletAdapter.Holder: bind looks up each
 * view by resource id in the row and stores it in the matching holder field, and unbind clears
 * those fields again. ButterKnife.bind in the holder's constructor is what reaches this class, so
 * the fields set here must match the @Bind fields declared there.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.widget.YGTextView;

public class WalletAdapter$Holder$$ViewBinder<T extends WalletAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, so the row layout must contain all
   * eight ids. The quoted text only feeds that error message, and castView converts each view to
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_bill, "field 'mIvBill'");
    target.mIvBill = finder.castView(view, R.id.iv_bill, "field 'mIvBill'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'mTvMonth'");
    target.mTvMonth = finder.castView(view, R.id.tv_month, "field 'mTvMonth'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'");
    target.mTvDay = finder.castView(view, R.id.tv_day, "field 'mTvDay'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mTvYear'");
    target.mTvYear = finder.castView(view, R.id.tv_year, "field 'mTvYear'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'mOrderNumber'");
    target.mOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'mOrderNumber'");
  }

  @Override public void unbind(T target) {
    target.mTvTime = null;
    target.mTvTitle = null;
    target.mIvBill = null;
    target.mTvMoney = null;
    target.mTvMonth = null;
    target.mTvDay = null;
    target.mTvYear = null;
    target.mOrderNumber = null;
  }
}
