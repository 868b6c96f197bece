/*
 * Connects the identity verification screen's seven views to the activity's fields. The name, id
 * number and street address inputs are only looked up. The two id photo images, the region button
 * and the confirm button also forward clicks to the activity's onClick. unbind clears all seven
 * references, so the activity must not use them after unbinding.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PersonAuthActivity$$ViewBinder<T extends com.melsatro.yugai.pingxingweike.PersonAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails at bind time with the quoted description when the layout lacks the id, and
    // castView converts the view to the declared field type.
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'mEtId'");
    target.mEtId = finder.castView(view, R.id.et_id, "field 'mEtId'");
    view = finder.findRequiredView(source, R.id.iv_id_positive, "field 'mIvIdPositive' and method 'onClick'");
    target.mIvIdPositive = finder.castView(view, R.id.iv_id_positive, "field 'mIvIdPositive'");
    // All four click listeners call the same onClick, which tells the views apart by id. The
    // debouncing base class ignores a second click that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_id_negative, "field 'mIvIdNegative' and method 'onClick'");
    target.mIvIdNegative = finder.castView(view, R.id.iv_id_negative, "field 'mIvIdNegative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_address, "field 'mBtAddress' and method 'onClick'");
    target.mBtAddress = finder.castView(view, R.id.bt_address, "field 'mBtAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = finder.castView(view, R.id.bt_confirm, "field 'mBtConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtName = null;
    target.mEtId = null;
    target.mIvIdPositive = null;
    target.mIvIdNegative = null;
    target.mBtAddress = null;
    target.mEtAddress = null;
    target.mBtConfirm = null;
  }
}
