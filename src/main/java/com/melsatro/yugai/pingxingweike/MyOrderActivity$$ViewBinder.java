/*
 * Binds MyOrderActivity's two tab labels and its ViewPager by id, and sends clicks on both labels
 * to the activity's onClick, which switches pages. bind must run before the fields are used, and
 * unbind nulls all three references.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyOrderActivity$$ViewBinder<T extends com.melsatro.yugai.pingxingweike.MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws if the id is absent, with the description string naming the
    // field; only the two labels get click listeners, not the ViewPager.
    view = finder.findRequiredView(source, R.id.tv_underway, "field 'mTvUnderway' and method 'onClick'");
    target.mTvUnderway = finder.castView(view, R.id.tv_underway, "field 'mTvUnderway'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_over, "field 'mTvOver' and method 'onClick'");
    target.mTvOver = finder.castView(view, R.id.tv_over, "field 'mTvOver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTvUnderway = null;
    target.mTvOver = null;
    target.mViewPager = null;
  }
}
