/*
 * A TextView that acts as a round check box. performClick flips checked through setChecked, which
 * redraws via show and calls the listener only on a real change. The one checked field drives both
 * the drawn circle and the tick.
 */
package com.melsatro.yugai.pingxingweike.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.melsatro.yugai.pingxingweike.R;

/**
 * A round check box: a grey ring when unchecked, a filled circle with a tick when checked. A click
 * toggles it and tells the listener.
 */
public class YGCheckBox extends TextView {

    private boolean checked;
    private OnCheckedChangeListener mListener;

    public YGCheckBox(Context context) {
        this(context, null);
    }

    public YGCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 dp minimum size; at density 2 that is 40 px, which makes the unchecked ring 4 px
        // wide.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Clickable so taps reach performClick.
        setClickable(true);
        show();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * notify false changes the state without calling the listener.
     */
    public void setChecked(boolean checked, boolean notify) {
        // Setting the current value again redraws but never notifies.
        boolean changed = this.checked != checked;
        this.checked = checked;
        show();
        if (changed && notify && mListener != null) {
            mListener.onChange(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggles before super, so an OnClickListener reached through super already sees the new
        // state.
        setChecked(!checked, true);
        return super.performClick();
    }

    private void show() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (checked) {
            circle.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            circle.setColor(Color.WHITE);
            // The ring is a tenth of the minimum width, and at least 1 px.
            circle.setStroke(Math.max(1, getMinWidth() / 10), ContextCompat.getColor(getContext(), R.color.lightgray));
        }
        setBackground(circle);
        // The tick is drawn in the white text colour set in the constructor.
        setText(checked ? "✓" : "");
    }

    public interface OnCheckedChangeListener {
        void onChange(boolean checked);
    }
}
