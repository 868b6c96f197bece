/*
 * Looks up the list and pull views by id in the source and assigns them to OrderFragment's mList
 * and mPull. Unbind resets both fields to null, and the fragment's request callbacks check for
 * that before touching mPull.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.widget.PullLayout;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.pull, "field 'mPull'");
    target.mPull = finder.castView(view, R.id.pull, "field 'mPull'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mPull = null;
  }
}
