/*
 * Copies each view that EstimateActivity works with out of its inflated layout into the activity's
 * fields, and attaches click handling to three of them. bind looks each id up with
 * Finder.findRequiredView, casts the view to the field's declared type with castView, and for the
 * two estimate rows and the confirm button also installs a listener that forwards to the
 * activity's single onClick. unbind sets every field assigned here back to null, so the fields
 * hold views only between a bind and the next unbind.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound T extends EstimateActivity, so subclasses can be bound too; the fields are assigned
 * directly, which needs them to be visible from this package.
 */
public class EstimateActivity$$ViewBinder<T extends EstimateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call has to come right
    // after its own lookup and before view is reassigned.
    View view;
    // The description string is what the library puts in its error when the id is not found or the
    // cast fails, naming the field that expected the view.
    view = finder.findRequiredView(source, R.id.iv_fa_head, "field 'mIvFaHead'");
    target.mIvFaHead = finder.castView(view, R.id.iv_fa_head, "field 'mIvFaHead'");
    view = finder.findRequiredView(source, R.id.tv_fa_name, "field 'mTvFaName'");
    target.mTvFaName = finder.castView(view, R.id.tv_fa_name, "field 'mTvFaName'");
    view = finder.findRequiredView(source, R.id.rb_fa_grade, "field 'mRbFaGrade'");
    target.mRbFaGrade = finder.castView(view, R.id.rb_fa_grade, "field 'mRbFaGrade'");
    view = finder.findRequiredView(source, R.id.tv_fa_text, "field 'mTvFaText'");
    target.mTvFaText = finder.castView(view, R.id.tv_fa_text, "field 'mTvFaText'");
    view = finder.findRequiredView(source, R.id.tv_fa_comment, "field 'mTvFaComment'");
    target.mTvFaComment = finder.castView(view, R.id.tv_fa_comment, "field 'mTvFaComment'");
    // The description names both the field and the onClick method because this one view feeds
    // both.
    view = finder.findRequiredView(source, R.id.ly_fa_estimate, "field 'mLyFaEstimate' and method 'onClick'");
    target.mLyFaEstimate = finder.castView(view, R.id.ly_fa_estimate, "field 'mLyFaEstimate'");
    // DebouncingOnClickListener filters out rapid repeat taps, so a quick double tap on a row
    // leads to one doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, which tells the sources apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_fa_text, "field 'mEtFaText'");
    target.mEtFaText = finder.castView(view, R.id.et_fa_text, "field 'mEtFaText'");
    view = finder.findRequiredView(source, R.id.ly_fa_view, "field 'mLyFaView'");
    target.mLyFaView = finder.castView(view, R.id.ly_fa_view, "field 'mLyFaView'");
    view = finder.findRequiredView(source, R.id.iv_em_head, "field 'mIvEmHead'");
    target.mIvEmHead = finder.castView(view, R.id.iv_em_head, "field 'mIvEmHead'");
    view = finder.findRequiredView(source, R.id.tv_em_name, "field 'mTvEmName'");
    target.mTvEmName = finder.castView(view, R.id.tv_em_name, "field 'mTvEmName'");
    view = finder.findRequiredView(source, R.id.rb_em_grade, "field 'mRbEmGrade'");
    target.mRbEmGrade = finder.castView(view, R.id.rb_em_grade, "field 'mRbEmGrade'");
    view = finder.findRequiredView(source, R.id.tv_em_text, "field 'mTvEmText'");
    target.mTvEmText = finder.castView(view, R.id.tv_em_text, "field 'mTvEmText'");
    view = finder.findRequiredView(source, R.id.tv_em_comment, "field 'mTvEmComment'");
    target.mTvEmComment = finder.castView(view, R.id.tv_em_comment, "field 'mTvEmComment'");
    view = finder.findRequiredView(source, R.id.ly_em_estimate, "field 'mLyEmEstimate' and method 'onClick'");
    target.mLyEmEstimate = finder.castView(view, R.id.ly_em_estimate, "field 'mLyEmEstimate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_em_view, "field 'mLyEmView'");
    target.mLyEmView = finder.castView(view, R.id.ly_em_view, "field 'mLyEmView'");
    // The confirm button is the last view given a listener; its taps are what send a rating.
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = finder.castView(view, R.id.bt_confirm, "field 'mBtConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_fa_text, "field 'mLyFaText'");
    target.mLyFaText = finder.castView(view, R.id.ly_fa_text, "field 'mLyFaText'");
    view = finder.findRequiredView(source, R.id.ly_em_text, "field 'mLyEmText'");
    target.mLyEmText = finder.castView(view, R.id.ly_em_text, "field 'mLyEmText'");
    view = finder.findRequiredView(source, R.id.tv_fa_time, "field 'mTvFaTime'");
    target.mTvFaTime = finder.castView(view, R.id.tv_fa_time, "field 'mTvFaTime'");
    view = finder.findRequiredView(source, R.id.tv_em_time, "field 'mTvEmTime'");
    target.mTvEmTime = finder.castView(view, R.id.tv_em_time, "field 'mTvEmTime'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, including those without listeners; the listeners
    // stay attached to the views.
    target.mIvFaHead = null;
    target.mTvFaName = null;
    target.mRbFaGrade = null;
    target.mTvFaText = null;
    target.mTvFaComment = null;
    target.mLyFaEstimate = null;
    target.mEtFaText = null;
    target.mLyFaView = null;
    target.mIvEmHead = null;
    target.mTvEmName = null;
    target.mRbEmGrade = null;
    target.mTvEmText = null;
    target.mTvEmComment = null;
    target.mLyEmEstimate = null;
    target.mLyEmView = null;
    target.mBtConfirm = null;
    target.mLyFaText = null;
    target.mLyEmText = null;
    target.mTvFaTime = null;
    target.mTvEmTime = null;
  }
}
