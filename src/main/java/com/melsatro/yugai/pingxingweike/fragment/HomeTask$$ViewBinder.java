/*
 * Connects HomeTask's eight view fields to its layout. The three filter headers (state, sort,
 * type) get debouncing listeners that forward clicks to HomeTask.onClick. The two line text views,
 * the RecyclerView, the PullLayout and the prompt text are only stored. Each lookup is required,
 * so a missing id fails at bind time with the quoted field description. unbind nulls all eight
 * fields, and HomeTask's network callbacks test mPull and mTvPrompt for null to see whether the
 * view is still bound.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.widget.PullLayout;

public class HomeTask$$ViewBinder<T extends com.melsatro.yugai.pingxingweike.fragment.HomeTask> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_state, "field 'mLyState' and method 'onClick'");
    target.mLyState = finder.castView(view, R.id.ly_state, "field 'mLyState'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so quick
    // repeated taps on any debounced view call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_line_one, "field 'mTvLineOne'");
    target.mTvLineOne = finder.castView(view, R.id.tv_line_one, "field 'mTvLineOne'");
    view = finder.findRequiredView(source, R.id.ly_sort, "field 'mLySort' and method 'onClick'");
    target.mLySort = finder.castView(view, R.id.ly_sort, "field 'mLySort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_line_two, "field 'mTvLineTwo'");
    target.mTvLineTwo = finder.castView(view, R.id.tv_line_two, "field 'mTvLineTwo'");
    view = finder.findRequiredView(source, R.id.ly_type, "field 'mLyType' and method 'onClick'");
    target.mLyType = finder.castView(view, R.id.ly_type, "field 'mLyType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.pull, "field 'mPull'");
    target.mPull = finder.castView(view, R.id.pull, "field 'mPull'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'mTvPrompt'");
    target.mTvPrompt = finder.castView(view, R.id.tv_prompt, "field 'mTvPrompt'");
  }

  /**
   * Runs from onDestroyView, which leaves these fields null for any reply that arrives later.
   */
  @Override public void unbind(T target) {
    target.mLyState = null;
    target.mTvLineOne = null;
    target.mLySort = null;
    target.mTvLineTwo = null;
    target.mLyType = null;
    target.mList = null;
    target.mPull = null;
    target.mTvPrompt = null;
  }
}
