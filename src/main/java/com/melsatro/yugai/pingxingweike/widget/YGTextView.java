/*
 * Keeps a fixed prefix in front of the displayed text, taking the prefix from the ygPrefix XML
 * attribute or from setTitle.
 */
package com.melsatro.yugai.pingxingweike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melsatro.yugai.pingxingweike.R;

/**
 * 自定义TextView 对于总是要提示的文本
 */
public class YGTextView extends TextView {
    private String title = "";

    public YGTextView(Context context) {
        super(context);
    }

    public YGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YGTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Reads ygPrefix and, if it is present, prepends it to any text already set from XML; a
     * missing attribute makes getString return null, which TextUtils.isEmpty treats as empty.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray attrbutes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.YGTextView, 0, 0);
        title = attrbutes.getString(R.styleable.YGTextView_ygPrefix);
        attrbutes.recycle();
        if (!TextUtils.isEmpty(title)) {
            super.setText(title + getText());
        }
    }

    /**
     * Replaces the shown text with the prefix alone; later setText(String) calls append their text
     * after it.
     */
    public void setTitle(String title) {
        this.title = title;
        super.setText(title);
    }

    /**
     * This overloads setText rather than overriding it, so only calls that pass a String get the
     * prefix.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(title)) {
            super.setText(title + text);
        } else {
            super.setText(text);
        }
    }
}
