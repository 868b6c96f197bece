/*
 * Wires SettingPhoneActivity's views. bind looks up the phone and code inputs and the two buttons
 * and stores each in its field on the target. Clicks on the send-code and confirm buttons go to
 * the target's onClick through debouncing listeners. unbind nulls all four fields. Every lookup is
 * required, so a missing id makes bind fail.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingPhoneActivity$$ViewBinder<T extends SettingPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_verification, "field 'mEtVerification'");
    target.mEtVerification = finder.castView(view, R.id.et_verification, "field 'mEtVerification'");
    view = finder.findRequiredView(source, R.id.bt_time, "field 'mBtTime' and method 'onClick'");
    target.mBtTime = finder.castView(view, R.id.bt_time, "field 'mBtTime'");
    // A tap that follows another too closely is dropped, so a quick double tap on the send-code
    // button does not send two code requests.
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
  }

  @Override public void unbind(T target) {
    target.mEtPhone = null;
    target.mEtVerification = null;
    target.mBtTime = null;
    target.mBtConfirm = null;
  }
}
