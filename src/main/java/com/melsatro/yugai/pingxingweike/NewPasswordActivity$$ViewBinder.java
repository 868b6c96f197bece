/*
 * Binds NewPasswordActivity's password field, visibility toggle, confirm button and clear icon by
 * id, and sends clicks on the last three to the activity's onClick. bind must run before init,
 * whose text watcher reads mIvClear and mBtConfirm. unbind nulls all four fields.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NewPasswordActivity$$ViewBinder<T extends com.melsatro.yugai.pingxingweike.NewPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The password field gets no click listener; its changes are handled by the watcher that init
    // adds.
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.iv_password_view, "field 'mIvPasswordView' and method 'onClick'");
    target.mIvPasswordView = finder.castView(view, R.id.iv_password_view, "field 'mIvPasswordView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = finder.castView(view, R.id.bt_confirm, "field 'mBtConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The clear icon, like the toggle and the button, routes to the shared onClick, which tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = finder.castView(view, R.id.iv_clear, "field 'mIvClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtPassword = null;
    target.mIvPasswordView = null;
    target.mBtConfirm = null;
    target.mIvClear = null;
  }
}
