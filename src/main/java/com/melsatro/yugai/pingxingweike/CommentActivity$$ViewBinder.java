/*
 * Connects CommentActivity's list, text box and confirm button to their fields and forwards
 * debounced taps on the button to the no-argument onClick. unbind clears all three fields again.
 */
package com.melsatro.yugai.pingxingweike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
    target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = finder.castView(view, R.id.bt_confirm, "field 'mBtConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onClick takes no View here, because only one view is bound to it.
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mEtText = null;
    target.mBtConfirm = null;
  }
}
