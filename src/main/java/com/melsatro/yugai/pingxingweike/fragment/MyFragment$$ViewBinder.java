/*
 * Finds the required view with id scrollView in the source and assigns it to MyFragment's
 * mScrollView. Unbind sets that field back to null so the fragment no longer holds the destroyed
 * view.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.melsatro.yugai.pingxingweike.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  @Override public void unbind(T target) {
    target.mScrollView = null;
  }
}
