/*
 * Fills the eight view fields of a MyCollectAdapter.Holder from a row view and clears them again;
 * bind must run before the holder's fields are read, and unbind leaves every one of them null.
 * Each field takes two steps: the finder looks the id up in the source, then casts the found view
 * to the field's declared type.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsatro.yugai.pingxingweike.R;

public class MyCollectAdapter$Holder$$ViewBinder<T extends MyCollectAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name is only the description the finder puts in its error when a required
   * view is absent or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_one_select, "field 'mTvOneSelect'");
    target.mTvOneSelect = finder.castView(view, R.id.tv_one_select, "field 'mTvOneSelect'");
    view = finder.findRequiredView(source, R.id.tv_two_select, "field 'mTvTwoSelect'");
    target.mTvTwoSelect = finder.castView(view, R.id.tv_two_select, "field 'mTvTwoSelect'");
    view = finder.findRequiredView(source, R.id.iv_order_state, "field 'mIvOrderState'");
    target.mIvOrderState = finder.castView(view, R.id.iv_order_state, "field 'mIvOrderState'");
    view = finder.findRequiredView(source, R.id.tv_bidnumber, "field 'mTvBidnumber'");
    target.mTvBidnumber = finder.castView(view, R.id.tv_bidnumber, "field 'mTvBidnumber'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'mTvOrderState'");
    target.mTvOrderState = finder.castView(view, R.id.tv_order_state, "field 'mTvOrderState'");
    view = finder.findRequiredView(source, R.id.bt_wait_comment, "field 'mBtWaitComment'");
    target.mBtWaitComment = finder.castView(view, R.id.bt_wait_comment, "field 'mBtWaitComment'");
  }

  /**
   * Drops each reference so the holder stops pointing at the views of the row it was bound to.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvOneSelect = null;
    target.mTvTwoSelect = null;
    target.mIvOrderState = null;
    target.mTvBidnumber = null;
    target.mTvMoney = null;
    target.mTvOrderState = null;
    target.mBtWaitComment = null;
  }
}
