/*
 * Connects the three annotated ImageView fields of LaunchActivity to their layout views, and
 * clears them again on unbind.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and then cast to the field's type. ButterKnife's findRequiredView
   * fails when the id is absent rather than leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_launch, "field 'mImgLaunch'");
    target.mImgLaunch = finder.castView(view, R.id.img_launch, "field 'mImgLaunch'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.iv_title, "field 'mIvTitle'");
    target.mIvTitle = finder.castView(view, R.id.iv_title, "field 'mIvTitle'");
  }

  /**
   * Nulling the fields drops the target's references to the views.
   */
  @Override public void unbind(T target) {
    target.mImgLaunch = null;
    target.mIvLogo = null;
    target.mIvTitle = null;
  }
}
