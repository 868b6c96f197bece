/*
 * Connects ApplyAcceptActivity's layout to its fields. bind looks up each view by id, casts it to
 * the field's type and stores it on the target, then attaches click forwarding to the three
 * tappable views. unbind clears the same seven fields. bind must run after the layout is set,
 * because findRequiredView fails when an id is absent from the source.
 */
package com.melsatro.yugai.pingxingweike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatro.yugai.pingxingweike.widget.NoScrllListView;
import com.melsatro.yugai.pingxingweike.widget.YGTextView;

public class ApplyAcceptActivity$$ViewBinder<T extends ApplyAcceptActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted descriptions only feed the error message that findRequiredView or castView raises
   * when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'mTvExplain' and method 'onClick'");
    target.mTvExplain = finder.castView(view, R.id.tv_explain, "field 'mTvExplain'");
    // DebouncingOnClickListener lets one click through and ignores clicks on any debounced view
    // until a posted re-enable runs, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_load, "field 'mIvLoad' and method 'onClick'");
    target.mIvLoad = finder.castView(view, R.id.iv_load, "field 'mIvLoad'");
    // Tapping the arrow and tapping the description both go to the same onClick, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
    target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
    view = finder.findRequiredView(source, R.id.rv_photos, "field 'mRvPhotos'");
    target.mRvPhotos = finder.castView(view, R.id.rv_photos, "field 'mRvPhotos'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    // The confirm button also forwards to onClick, where it starts the submission.
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = finder.castView(view, R.id.bt_confirm, "field 'mBtConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvMoney = null;
    target.mTvExplain = null;
    target.mIvLoad = null;
    target.mEtText = null;
    target.mRvPhotos = null;
    target.mList = null;
    target.mBtConfirm = null;
  }
}
