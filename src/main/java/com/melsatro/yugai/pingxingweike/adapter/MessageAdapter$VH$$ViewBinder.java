/*
 * Assigns the four view fields of MessageAdapter.VH from item_message ids during bind and nulls
 * them in unbind. ButterKnife.bind in VH's constructor triggers the binding.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.widget.YGCheckBox;

public class MessageAdapter$VH$$ViewBinder<T extends MessageAdapter.VH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description if cb_remove is missing from the layout.
    // castView casts the view to the field's YGCheckBox type, and the next lookups do the same for
    // the frame and the text views.
    view = finder.findRequiredView(source, R.id.cb_remove, "field 'mCbRemove'");
    target.mCbRemove = finder.castView(view, R.id.cb_remove, "field 'mCbRemove'");
    view = finder.findRequiredView(source, R.id.ly_remove, "field 'mLyRemove'");
    target.mLyRemove = finder.castView(view, R.id.ly_remove, "field 'mLyRemove'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  /**
   * Clears all four references so the holder no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mCbRemove = null;
    target.mLyRemove = null;
    target.mTvMessage = null;
    target.mTvTime = null;
  }
}
