/*
 * Wires SelectTypeActivity's views. bind looks up each id in the given source and stores the cast
 * view in the matching field of the target. Clicks on the two row layouts go to the target's
 * single onClick, and unbind clears the fields again. Every lookup is required, so a layout
 * missing any of the four ids fails inside bind instead of leaving a null field.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SelectTypeActivity$$ViewBinder<T extends SelectTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_one, "field 'mLyOne' and method 'onClick'");
    target.mLyOne = finder.castView(view, R.id.ly_one, "field 'mLyOne'");
    // Butterknife's debouncing listener drops a click that arrives right after another one, so a
    // quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_two, "field 'mLyTwo' and method 'onClick'");
    target.mLyTwo = finder.castView(view, R.id.ly_two, "field 'mLyTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_one, "field 'mTvOne'");
    target.mTvOne = finder.castView(view, R.id.tv_one, "field 'mTvOne'");
    view = finder.findRequiredView(source, R.id.tv_two, "field 'mTvTwo'");
    target.mTvTwo = finder.castView(view, R.id.tv_two, "field 'mTvTwo'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields on unbind stops the activity from holding views that belong to a
    // torn-down layout.
    target.mLyOne = null;
    target.mLyTwo = null;
    target.mTvOne = null;
    target.mTvTwo = null;
  }
}
