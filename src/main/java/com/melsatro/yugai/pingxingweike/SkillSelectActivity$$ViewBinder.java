/*
 * Connects the skill selection screen's views to its fields and its confirm button to its click
 * handler. bind looks up each view by resource id, casts it to the field's type and stores it on
 * the target, so the activity's fields are null until bind has run. The confirm button's clicks
 * reach the target's onClick through a debouncing listener. unbind sets all eleven fields back to
 * null so the activity stops holding the views.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatro.yugai.pingxingweike.widget.YGCheckBox;

public class SkillSelectActivity$$ViewBinder<T extends SkillSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of the five slots is bound as a check box plus its surrounding layout. findRequiredView
    // raises an error when an id is missing from the inflated layout, so every one of these ids
    // must exist there.
    view = finder.findRequiredView(source, R.id.cb_one, "field 'mCbOne'");
    target.mCbOne = finder.castView(view, R.id.cb_one, "field 'mCbOne'");
    view = finder.findRequiredView(source, R.id.layout_one, "field 'mLayoutOne'");
    target.mLayoutOne = finder.castView(view, R.id.layout_one, "field 'mLayoutOne'");
    view = finder.findRequiredView(source, R.id.cb_two, "field 'mCbTwo'");
    target.mCbTwo = finder.castView(view, R.id.cb_two, "field 'mCbTwo'");
    view = finder.findRequiredView(source, R.id.layout_two, "field 'mLayoutTwo'");
    target.mLayoutTwo = finder.castView(view, R.id.layout_two, "field 'mLayoutTwo'");
    view = finder.findRequiredView(source, R.id.cb_three, "field 'mCbThree'");
    target.mCbThree = finder.castView(view, R.id.cb_three, "field 'mCbThree'");
    view = finder.findRequiredView(source, R.id.layout_three, "field 'mLayoutThree'");
    target.mLayoutThree = finder.castView(view, R.id.layout_three, "field 'mLayoutThree'");
    view = finder.findRequiredView(source, R.id.cb_four, "field 'mCbFour'");
    target.mCbFour = finder.castView(view, R.id.cb_four, "field 'mCbFour'");
    view = finder.findRequiredView(source, R.id.layout_four, "field 'mLayoutFour'");
    target.mLayoutFour = finder.castView(view, R.id.layout_four, "field 'mLayoutFour'");
    view = finder.findRequiredView(source, R.id.cb_five, "field 'mCbFive'");
    target.mCbFive = finder.castView(view, R.id.cb_five, "field 'mCbFive'");
    view = finder.findRequiredView(source, R.id.layout_five, "field 'mLayoutFive'");
    target.mLayoutFive = finder.castView(view, R.id.layout_five, "field 'mLayoutFive'");
    // The description names both the field and the method, so an error for a missing confirm
    // button reports both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = finder.castView(view, R.id.bt_confirm, "field 'mBtConfirm'");
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // quick double tap triggers the update only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are cleared here, and the click listener stays set on the button view.
   */
  @Override public void unbind(T target) {
    target.mCbOne = null;
    target.mLayoutOne = null;
    target.mCbTwo = null;
    target.mLayoutTwo = null;
    target.mCbThree = null;
    target.mLayoutThree = null;
    target.mCbFour = null;
    target.mLayoutFour = null;
    target.mCbFive = null;
    target.mLayoutFive = null;
    target.mBtConfirm = null;
  }
}
