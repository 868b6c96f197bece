/*
 * Connects the user-center layout to UserCenterActivity: each view is looked up by id in source
 * through the Butter Knife Finder, cast to its field's widget type and stored on target. Twelve of
 * the views also get a click listener that forwards to the activity's single onClick. bind has to
 * run after the activity's layout is in place, because every lookup is required. unbind then nulls
 * the same eighteen fields so the activity stops referencing those views.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type bound lets bind assign the activity's package-private fields directly, which only works
 * while this class stays in the same package as UserCenterActivity.
 */
public class UserCenterActivity$$ViewBinder<T extends com.melsatro.yugai.pingxingweike.UserCenterActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The one local is reused for every lookup, and each listener is attached to the view just
        // found, before the next lookup replaces it.
        View view;
        // findRequiredView throws when the id is absent from source, and its message quotes the
        // description string, so the layout and these field names have to change together.
        view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'onClick'");
        // castView fails if the view under R.id.iv_head is not a CircleImageView.
        target.mIvHead = (de.hdodenhof.circleimageview.CircleImageView) finder.castView(view, R.id.iv_head, "field 'mIvHead'");
        // DebouncingOnClickListener ignores further clicks until the current one has finished
        // being handled, so a rapid double tap on the avatar reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same target.onClick, and that method tells the views
                // apart by view.getId().
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ly_head, "field 'mLyHead' and method 'onClick'");
        target.mLyHead = (android.widget.LinearLayout) finder.castView(view, R.id.ly_head, "field 'mLyHead'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Text views such as tv_name get no listener; the activity only writes text to them.
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (android.widget.TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = (View) finder.findRequiredView(source, R.id.ly_name, "field 'mLyName' and method 'onClick'");
        target.mLyName = (android.widget.LinearLayout) finder.castView(view, R.id.ly_name, "field 'mLyName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_level, "field 'mTvLevel'");
        target.mTvLevel = (android.widget.TextView) finder.castView(view, R.id.tv_level, "field 'mTvLevel'");
        view = (View) finder.findRequiredView(source, R.id.ly_level, "field 'mLyLevel' and method 'onClick'");
        target.mLyLevel = (android.widget.LinearLayout) finder.castView(view, R.id.ly_level, "field 'mLyLevel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
        target.mTvPhone = (android.widget.TextView) finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
        view = (View) finder.findRequiredView(source, R.id.ly_phone, "field 'mLyPhone' and method 'onClick'");
        target.mLyPhone = (android.widget.LinearLayout) finder.castView(view, R.id.ly_phone, "field 'mLyPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail'");
        target.mTvEmail = (android.widget.TextView) finder.castView(view, R.id.tv_email, "field 'mTvEmail'");
        view = (View) finder.findRequiredView(source, R.id.ly_email, "field 'mLyEmail' and method 'onClick'");
        target.mLyEmail = (android.widget.LinearLayout) finder.castView(view, R.id.ly_email, "field 'mLyEmail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ly_password, "field 'mLyPassword' and method 'onClick'");
        target.mLyPassword = (android.widget.LinearLayout) finder.castView(view, R.id.ly_password, "field 'mLyPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_identity, "field 'mTvIdentity'");
        target.mTvIdentity = (android.widget.TextView) finder.castView(view, R.id.tv_identity, "field 'mTvIdentity'");
        view = (View) finder.findRequiredView(source, R.id.ly_identity, "field 'mLyIdentity' and method 'onClick'");
        target.mLyIdentity = (android.widget.LinearLayout) finder.castView(view, R.id.ly_identity, "field 'mLyIdentity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ly_employer, "field 'mLyEmployer' and method 'onClick'");
        target.mLyEmployer = (android.widget.LinearLayout) finder.castView(view, R.id.ly_employer, "field 'mLyEmployer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The quoted strings only label error messages; the assignment depends on the activity
        // declaring a field named exactly mLyChangke.
        view = (View) finder.findRequiredView(source, R.id.ly_chuangke, "field 'mLyChangke' and method 'onClick'");
        target.mLyChangke = (android.widget.LinearLayout) finder.castView(view, R.id.ly_chuangke, "field 'mLyChangke'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ly_skill, "field 'mLySkill' and method 'onClick'");
        target.mLySkill = (android.widget.LinearLayout) finder.castView(view, R.id.ly_skill, "field 'mLySkill'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The exit button goes through the same onClick, which opens the logout confirmation
        // dialog.
        view = (View) finder.findRequiredView(source, R.id.bt_exit, "field 'mBtExit' and method 'onClick'");
        target.mBtExit = (android.widget.Button) finder.castView(view, R.id.bt_exit, "field 'mBtExit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_chuangke is bound last and has no listener, but onClick reads its text to decide
        // whether a tap on ly_chuangke does anything.
        view = (View) finder.findRequiredView(source, R.id.tv_chuangke, "field 'mTvChuangke'");
        target.mTvChuangke = (android.widget.TextView) finder.castView(view, R.id.tv_chuangke, "field 'mTvChuangke'");
    }

    /**
     * Clears every field that bind set, in the same order. The listeners stay attached to the
     * views; only the activity's references are dropped.
     */
    @Override
    public void unbind(T target) {
        target.mIvHead = null;
        target.mLyHead = null;
        target.mTvName = null;
        target.mLyName = null;
        target.mTvLevel = null;
        target.mLyLevel = null;
        target.mTvPhone = null;
        target.mLyPhone = null;
        target.mTvEmail = null;
        target.mLyEmail = null;
        target.mLyPassword = null;
        target.mTvIdentity = null;
        target.mLyIdentity = null;
        target.mLyEmployer = null;
        target.mLyChangke = null;
        target.mLySkill = null;
        target.mBtExit = null;
        target.mTvChuangke = null;
    }

}
