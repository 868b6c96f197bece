/*
 * Wires SettingActivity's views. bind fetches the settings row, the cache-size label and the cache
 * row by id into the target's fields. It sends clicks on both rows to the target's onClick through
 * debouncing listeners, and unbind sets the three fields back to null. A layout that lacks any of
 * these ids makes bind fail at once.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_setting, "field 'mLySetting' and method 'onClick'");
    target.mLySetting = finder.castView(view, R.id.ly_setting, "field 'mLySetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
    target.mTvSize = finder.castView(view, R.id.tv_size, "field 'mTvSize'");
    view = finder.findRequiredView(source, R.id.ly_cache, "field 'mLyCache' and method 'onClick'");
    target.mLyCache = finder.castView(view, R.id.ly_cache, "field 'mLyCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLySetting = null;
    target.mTvSize = null;
    target.mLyCache = null;
  }
}
