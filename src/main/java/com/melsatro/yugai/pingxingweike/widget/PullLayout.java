/*
 * Lets the user pull one scrolling child past its ends. onInterceptTouchEvent watches the gesture
 * and takes it over once it moves past the touch slop towards an end the child can no longer
 * scroll to. onTouchEvent then moves the content by half the finger's travel, shows the header or
 * footer, and on release either starts a refresh or load-more or springs back. While busy, every
 * touch passes through until comleteAll clears it; the header and footer are children 0 and 1 and
 * the content starts at 2.
 */
package com.melsatro.yugai.pingxingweike.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child (RecyclerView, ScrollView...). Pulling down while the child is at its
 * top calls onRefresh; pulling up while it is at its end calls onMore (unless setCanMore(false)).
 * comleteAll() ends both.
 */
public class PullLayout extends FrameLayout {

    /**
     * The pull in progress: none yet, content pulled down for refresh, or content pulled up for
     * load-more.
     */
    private static final int NONE = 0, DOWN = 1, UP = 2;

    private TextView mHeader;
    private TextView mFooter;
    private OnRefreshListener mListener;
    private boolean canMore = true;
    /**
     * Set while a refresh or load-more runs; every touch is ignored until comleteAll.
     */
    private boolean busy;
    private int mode = NONE;
    private float startY;
    private int touchSlop;
    /**
     * Height of the header and footer; a pull this far (down) or half of it (up) fires.
     */
    private int barHeight;
    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 50 dp in pixels. At density 2 it is 100 px, so a refresh needs a 200 px drag and a
        // load-more a 100 px drag, since the content moves half as far as the finger.
        barHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mHeader = bar(context, "下拉刷新");
        mFooter = bar(context, "上拉加载更多");
        // Added in the constructor, so they come before any children inflated from XML.
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
    }

    private TextView bar(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setText(text);
        tv.setVisibility(INVISIBLE);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setCanMore(boolean canMore) {
        this.canMore = canMore;
    }

    /**
     * Ends a running refresh or load-more and puts the content back.
     */
    public void comleteAll() {
        busy = false;
        mode = NONE;
        setOffset(0);
    }

    /**
     * Whether the XML content is there; the header and footer are the first two children.
     */
    private boolean hasContent() {
        return getChildCount() > 2;
    }

    private void setOffset(float offset) {
        for (int i = 2; i < getChildCount(); i++) {
            // Only the content moves; the header and footer stay in place and are uncovered by it.
            getChildAt(i).setTranslationY(offset);
        }
        // The header shows for a downward offset and the footer for an upward one; neither shows
        // at 0.
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 2; i < getChildCount(); i++) {
            if (canScroll(getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether v or a visible descendant can still scroll in direction (-1 up, 1 down).
     */
    private static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        // With direction -1, false means the view is already at its top.
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (busy || !hasContent()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once mode is not NONE the return below is true, and the rest of the gesture goes
                // to onTouchEvent.
                mode = pullMode(ev.getY() - startY);
                break;
        }
        return mode != NONE;
    }

    private int pullMode(float dy) {
        // Down beyond the slop with the content at its top means refresh; up beyond the slop with
        // the content at its end means load-more, but only while canMore.
        if (dy > touchSlop && !contentCanScroll(-1)) {
            return DOWN;
        }
        if (dy < -touchSlop && canMore && !contentCanScroll(1)) {
            return UP;
        }
        return NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (busy || !hasContent()) {
            return false;
        }
        float dy = ev.getY() - startY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch (e.g. an empty list): follow the gesture here.
                startY = ev.getY();
                mode = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    mode = pullMode(dy);
                }
                if (mode == DOWN) {
                    // Half the finger travel, held between 0 and three bar heights.
                    float offset = Math.max(0, Math.min(dy / 2, barHeight * 3));
                    mHeader.setText(offset >= barHeight ? "释放刷新" : "下拉刷新");
                    setOffset(offset);
                } else if (mode == UP) {
                    // Half the travel, held between 0 and minus two bar heights.
                    float offset = Math.min(0, Math.max(dy / 2, -barHeight * 2));
                    // barHeight / 2 is integer division: 75 gives 37.
                    mFooter.setText(-offset >= barHeight / 2 ? "释放加载更多" : "上拉加载更多");
                    setOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content's offset decides. ACTION_CANCEL never fires a listener; it always
                // springs back.
                float offset = getChildAt(2).getTranslationY();
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && mode == DOWN && offset >= barHeight) {
                    start(mHeader, "正在刷新", barHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (up && mode == UP && -offset >= barHeight / 2) {
                    start(mFooter, "正在加载", -barHeight);
                    if (mListener != null) {
                        mListener.onMore();
                    }
                } else {
                    // A pull too short, a cancel or no pull at all puts the content back at 0.
                    comleteAll();
                }
                // Cleared so the next gesture starts fresh; busy stays set after start until
                // comleteAll.
                mode = NONE;
                return true;
        }
        // Other actions, such as a second finger going down, go to FrameLayout.
        return super.onTouchEvent(ev);
    }

    private void start(TextView bar, String text, int offset) {
        // Holds the content one bar height down or up, keeping the bar in view while the
        // listener's work runs.
        busy = true;
        bar.setText(text);
        setOffset(offset);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onMore();
    }
}
