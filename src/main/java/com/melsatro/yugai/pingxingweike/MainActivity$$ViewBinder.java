/*
 * Connects the views of MainActivity's layout to the activity's fields and sends clicks on twelve
 * of them to the activity's onClick, and unbind clears the same sixteen fields again. bind looks
 * up each view by resource id through the finder, casts it to the field's type and, for the tab
 * views, attaches a click listener that forwards the clicked view. The quoted descriptions name
 * the field or method being bound and are used in the error raised when a view is absent or has
 * the wrong type.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets the binder fill in MainActivity or any subclass; the activity's fields
 * must stay non-private so it can assign them directly.
 */
public class MainActivity$$ViewBinder<T extends com.melsatro.yugai.pingxingweike.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each view's cast and listener must come right after
    // its own find and before the variable is reassigned.
    View view;
    // findRequiredView fails with an exception when the id is not in the layout, so activity_main
    // must contain all sixteen ids.
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mMViewPager'");
    target.mMViewPager = finder.castView(view, R.id.mViewPager, "field 'mMViewPager'");
    view = finder.findRequiredView(source, R.id.img_home, "field 'mImgHome' and method 'onClick'");
    target.mImgHome = finder.castView(view, R.id.img_home, "field 'mImgHome'");
    // DebouncingOnClickListener drops a further click that arrives before the next frame, so a
    // quick double tap on a tab yields one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so the activity's single onClick tells the twelve
        // views apart by their ids.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_home, "field 'mTextHome' and method 'onClick'");
    target.mTextHome = finder.castView(view, R.id.text_home, "field 'mTextHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_home, "field 'mLayoutHome' and method 'onClick'");
    target.mLayoutHome = finder.castView(view, R.id.layout_home, "field 'mLayoutHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_talk, "field 'mImgTalk' and method 'onClick'");
    target.mImgTalk = finder.castView(view, R.id.img_talk, "field 'mImgTalk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id text_takl and the field mTextTakl are spelled exactly as the activity declares them;
    // changing one spelling alone breaks the lookup or the assignment.
    view = finder.findRequiredView(source, R.id.text_takl, "field 'mTextTakl' and method 'onClick'");
    target.mTextTakl = finder.castView(view, R.id.text_takl, "field 'mTextTakl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_talk, "field 'mLayoutTalk' and method 'onClick'");
    target.mLayoutTalk = finder.castView(view, R.id.layout_talk, "field 'mLayoutTalk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_walk, "field 'mImgWalk' and method 'onClick'");
    target.mImgWalk = finder.castView(view, R.id.img_walk, "field 'mImgWalk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_walk, "field 'mTextWalk' and method 'onClick'");
    target.mTextWalk = finder.castView(view, R.id.text_walk, "field 'mTextWalk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_walk, "field 'mLayoutWalk' and method 'onClick'");
    target.mLayoutWalk = finder.castView(view, R.id.layout_walk, "field 'mLayoutWalk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_my, "field 'mImgMy' and method 'onClick'");
    target.mImgMy = finder.castView(view, R.id.img_my, "field 'mImgMy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_my, "field 'mTextMy' and method 'onClick'");
    target.mTextMy = finder.castView(view, R.id.text_my, "field 'mTextMy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_my, "field 'mLayoutMy' and method 'onClick'");
    target.mLayoutMy = finder.castView(view, R.id.layout_my, "field 'mLayoutMy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three badge TextViews are only found and cast, with no listener; the activity shows,
    // hides and fills them itself.
    view = finder.findRequiredView(source, R.id.tv_message_number, "field 'mTvMessageNumber'");
    target.mTvMessageNumber = finder.castView(view, R.id.tv_message_number, "field 'mTvMessageNumber'");
    view = finder.findRequiredView(source, R.id.tv_chat_number, "field 'mTvChatNumber'");
    target.mTvChatNumber = finder.castView(view, R.id.tv_chat_number, "field 'mTvChatNumber'");
    view = finder.findRequiredView(source, R.id.tv_my_number, "field 'mTvMyNumber'");
    target.mTvMyNumber = finder.castView(view, R.id.tv_my_number, "field 'mTvMyNumber'");
  }

  /**
   * Clears all sixteen fields so the activity no longer holds its views; the click listeners stay
   * attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mMViewPager = null;
    target.mImgHome = null;
    target.mTextHome = null;
    target.mLayoutHome = null;
    target.mImgTalk = null;
    target.mTextTakl = null;
    target.mLayoutTalk = null;
    target.mImgWalk = null;
    target.mTextWalk = null;
    target.mLayoutWalk = null;
    target.mImgMy = null;
    target.mTextMy = null;
    target.mLayoutMy = null;
    target.mTvMessageNumber = null;
    target.mTvChatNumber = null;
    target.mTvMyNumber = null;
  }
}
