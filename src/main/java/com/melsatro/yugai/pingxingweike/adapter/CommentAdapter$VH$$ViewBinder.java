/*
 * Fills the five view fields of CommentAdapter.VH from the item view by id and nulls them again on
 * unbind. ButterKnife.bind in VH's constructor runs bind.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsatro.yugai.pingxingweike.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter$VH$$ViewBinder<T extends CommentAdapter.VH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the layout.
    // castView then casts the view to the field's declared type, for example CircleImageView for
    // mIvHead.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_floor, "field 'mTvFloor'");
    target.mTvFloor = finder.castView(view, R.id.tv_floor, "field 'mTvFloor'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
  }

  /**
   * Clears every reference so the holder no longer points at its views.
   */
  @Override public void unbind(T target) {
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvFloor = null;
    target.mTvContent = null;
  }
}
