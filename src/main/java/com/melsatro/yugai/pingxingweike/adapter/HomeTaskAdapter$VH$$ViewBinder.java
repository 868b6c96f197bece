/*
 * Assigns the eight view fields of HomeTaskAdapter.VH from item_task ids during bind and nulls
 * them in unbind. The binding is triggered by ButterKnife.bind in VH's constructor.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsatro.yugai.pingxingweike.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeTaskAdapter$VH$$ViewBinder<T extends HomeTaskAdapter.VH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so an id missing from the layout fails with a message
    // naming the field. castView then casts the view to the field's declared type: CircleImageView
    // for mIvLogo, ImageView for the two image fields and TextView for the rest. The single local
    // view is reused for every pair.
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.iv_order_state, "field 'mIvOrderState'");
    target.mIvOrderState = finder.castView(view, R.id.iv_order_state, "field 'mIvOrderState'");
    view = finder.findRequiredView(source, R.id.tv_bidnumber, "field 'mTvBidnumber'");
    target.mTvBidnumber = finder.castView(view, R.id.tv_bidnumber, "field 'mTvBidnumber'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.iv_invoice, "field 'mIvInvoice'");
    target.mIvInvoice = finder.castView(view, R.id.iv_invoice, "field 'mIvInvoice'");
  }

  /**
   * Drops all eight view references. After this the holder's view fields are null until the next
   * bind.
   */
  @Override public void unbind(T target) {
    target.mIvLogo = null;
    target.mTvTitle = null;
    target.mTvMoney = null;
    target.mIvOrderState = null;
    target.mTvBidnumber = null;
    target.mTvTime = null;
    target.mTvType = null;
    target.mIvInvoice = null;
  }
}
