/*
 * Wires SkillManageActivity's views. bind finds the select layout, the list and the confirm button
 * by id and stores them in the target's fields. Taps on the select layout and the confirm button
 * go to the target's onClick through debouncing listeners. unbind clears the three fields. Each
 * view is required, so bind fails if any id is missing.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SkillManageActivity$$ViewBinder<T extends SkillManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_select, "field 'mLayoutSelect' and method 'onClick'");
    target.mLayoutSelect = finder.castView(view, R.id.layout_select, "field 'mLayoutSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = finder.castView(view, R.id.bt_confirm, "field 'mBtConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLayoutSelect = null;
    target.mListView = null;
    target.mBtConfirm = null;
  }
}
