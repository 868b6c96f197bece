/*
 * Uses the same hidden-field pattern as a boxed payment-code entry. A transparent, cursorless
 * EditText capped at six digits lies over a row of six TextView boxes, afterTextChanged mirrors
 * its length as dots in the boxes, and getText returns the typed digits. What differs is
 * onMeasure: it makes the boxes a fixed 36 dp tall and one sixth of the width plus one pixel wide,
 * with a negative left margin. As a result, neighbouring boxes touch and form one joined strip
 * instead of separate squares.
 */
package com.melsatro.yugai.pingxingweike.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.util.Utils;

/**
 * 自定义支付密码输入
 */
public class YGPayPass2 extends FrameLayout implements TextWatcher {
    /**
     * These show only a dot or nothing; the digits themselves live in input.
     */
    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;
    TextView text5;
    TextView text6;
    LinearLayout mLinearLayout;

    EditText input;

    public YGPayPass2(Context context, AttributeSet attrs) {
        super(context, attrs);
        text1 = new TextView(context);
        text2 = new TextView(context);
        text3 = new TextView(context);
        text4 = new TextView(context);
        text5 = new TextView(context);
        text6 = new TextView(context);
        input = new EditText(context);
        mLinearLayout = new LinearLayout(context);

        text1.setBackgroundResource(R.drawable.pay_edit);
        text2.setBackgroundResource(R.drawable.pay_edit);
        text3.setBackgroundResource(R.drawable.pay_edit);
        text4.setBackgroundResource(R.drawable.pay_edit);
        text5.setBackgroundResource(R.drawable.pay_edit);
        text6.setBackgroundResource(R.drawable.pay_edit);

        text1.setGravity(Gravity.CENTER);
        text2.setGravity(Gravity.CENTER);
        text3.setGravity(Gravity.CENTER);
        text4.setGravity(Gravity.CENTER);
        text5.setGravity(Gravity.CENTER);
        text6.setGravity(Gravity.CENTER);

        mLinearLayout.addView(text1);
        mLinearLayout.addView(text2);
        mLinearLayout.addView(text3);
        mLinearLayout.addView(text4);
        mLinearLayout.addView(text5);
        mLinearLayout.addView(text6);

        input.setBackgroundResource(android.R.drawable.screen_background_light_transparent);
        input.setCursorVisible(false);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTextColor(ContextCompat.getColor(context, android.R.color.transparent));
        // The six-character cap keeps every possible length within the switch cases in
        // afterTextChanged.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        input.setSingleLine();
        input.addTextChangedListener(this);

        FrameLayout.LayoutParams params1 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row goes in first and the input second, so the input is on top and takes the taps.
        addView(mLinearLayout, params1);
        mLinearLayout.setGravity(Gravity.CENTER);
        // Default frame params make the invisible field fill the frame.
        addView(input);

    }

    public String getText() {
        return input.getText().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Each box is width / 6 + 1 wide and 36 dp tall, converted to pixels by Utils.dip2px; for
        // a 600 px width each box is 101 px wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 6 + 1, Utils.dip2px(getContext(), 36.0F));

        text1.setLayoutParams(params);

        // The -1 left margin pulls boxes 2 to 6 one pixel to the left, so each overlaps its left
        // neighbour by one pixel.
        params.setMargins(-1, 0, 0, 0);
        text2.setLayoutParams(params);
        text3.setLayoutParams(params);
        text4.setLayoutParams(params);
        text5.setLayoutParams(params);
        text6.setLayoutParams(params);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Maps the total typed length to the number of dotted boxes from the left; for example,
        // four digits dot boxes 1 to 4 and blank boxes 5 and 6, and clearing the field takes case
        // 0 and blanks all six. There is no default branch; the filter keeps the length at 6 or
        // below.
        switch (s.length()) {
            case 0:
                text1.setText("");
                text2.setText("");
                text3.setText("");
                text4.setText("");
                text5.setText("");
                text6.setText("");
                break;
            case 1:
                text1.setText("●");
                text2.setText("");
                text3.setText("");
                text4.setText("");
                text5.setText("");
                text6.setText("");
                break;
            case 2:
                text1.setText("●");
                text2.setText("●");
                text3.setText("");
                text4.setText("");
                text5.setText("");
                text6.setText("");
                break;
            case 3:
                text1.setText("●");
                text2.setText("●");
                text3.setText("●");
                text4.setText("");
                text5.setText("");
                text6.setText("");
                break;
            case 4:
                text1.setText("●");
                text2.setText("●");
                text3.setText("●");
                text4.setText("●");
                text5.setText("");
                text6.setText("");
                break;
            case 5:
                text1.setText("●");
                text2.setText("●");
                text3.setText("●");
                text4.setText("●");
                text5.setText("●");
                text6.setText("");
                break;
            case 6:
                text1.setText("●");
                text2.setText("●");
                text3.setText("●");
                text4.setText("●");
                text5.setText("●");
                text6.setText("●");
                break;
        }
    }
}
