/*
 * Wires MyCollectActivity's three filter bars, list, two text lines, empty-state layout and pull
 * container to views looked up by id in the source, and sends clicks on the three filter bars to
 * the activity's onClick. bind must run before the activity reads any of these fields. unbind
 * clears all eight references so the views can be released.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyCollectActivity$$ViewBinder<T extends com.melsatro.yugai.pingxingweike.MyCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the description
    // string names the field in that error, so every bound field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.ly_state, "field 'mLyState' and method 'onClick'");
    target.mLyState = finder.castView(view, R.id.ly_state, "field 'mLyState'");
    // The debouncing listener ignores a repeat click that arrives before the earlier one has been
    // handled, so a quick double tap opens one menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_sort, "field 'mLySort' and method 'onClick'");
    target.mLySort = finder.castView(view, R.id.ly_sort, "field 'mLySort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_type, "field 'mLyType' and method 'onClick'");
    target.mLyType = finder.castView(view, R.id.ly_type, "field 'mLyType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last five views are bound without listeners; only the three filter bars take clicks.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.tv_line_one, "field 'mTvLineOne'");
    target.mTvLineOne = finder.castView(view, R.id.tv_line_one, "field 'mTvLineOne'");
    view = finder.findRequiredView(source, R.id.tv_line_two, "field 'mTvLineTwo'");
    target.mTvLineTwo = finder.castView(view, R.id.tv_line_two, "field 'mTvLineTwo'");
    view = finder.findRequiredView(source, R.id.ly_ikon, "field 'mLyIkon'");
    target.mLyIkon = finder.castView(view, R.id.ly_ikon, "field 'mLyIkon'");
    view = finder.findRequiredView(source, R.id.pull, "field 'mPull'");
    target.mPull = finder.castView(view, R.id.pull, "field 'mPull'");
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mLyState = null;
    target.mLySort = null;
    target.mLyType = null;
    target.mList = null;
    target.mTvLineOne = null;
    target.mTvLineTwo = null;
    target.mLyIkon = null;
    target.mPull = null;
  }
}
