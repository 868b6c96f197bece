/*
 * Connects HomeFragment's fields to views in its inflated layout. The task and trade buttons are
 * looked up, cast, stored and given debouncing click listeners that forward to the fragment's
 * onClick. The frame container is stored without a listener. unbind nulls the same three fields,
 * so the fragment no longer holds the old view tree.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatro.yugai.pingxingweike.R;

public class HomeFragment$$ViewBinder<T extends com.melsatro.yugai.pingxingweike.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is absent, and the quoted text names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.ib_task, "field 'mIbTask' and method 'onClick'");
    target.mIbTask = finder.castView(view, R.id.ib_task, "field 'mIbTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_trade, "field 'mIbTrade' and method 'onClick'");
    target.mIbTrade = finder.castView(view, R.id.ib_trade, "field 'mIbTrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment, "field 'mFragment'");
    target.mFragment = finder.castView(view, R.id.fragment, "field 'mFragment'");
  }

  @Override public void unbind(T target) {
    target.mIbTask = null;
    target.mIbTrade = null;
    target.mFragment = null;
  }
}
