/*
 * Collects a six-digit numeric code through six single-character boxes placed side by side, each
 * masked and shown without a cursor. Every box reports its edits to afterTextChanged and its key
 * presses to onKey on this same object. Together these move focus forward to the next empty box
 * after a digit is typed, and back to the last filled box when delete is pressed. onMeasure sizes
 * the boxes from the available width, and getText joins the six boxes, left to right, into the
 * entered code.
 */
package com.melsatro.yugai.pingxingweike.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.util.Utils;

public class YGPassword extends LinearLayout implements TextWatcher, View.OnKeyListener {
    /**
     * The six input boxes in left-to-right order; the focus scans in afterTextChanged and onKey
     * rely on this order matching the addView order in init.
     */
    EditText text1;
    EditText text2;
    EditText text3;
    EditText text4;
    EditText text5;
    EditText text6;
    /**
     * Rebuilt on every measure pass and shared by all six boxes.
     */
    LinearLayout.LayoutParams params;

    /**
     * Kept only for the toast shown by getText.
     */
    Context mContext;

    public YGPassword(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public YGPassword(Context context) {
        super(context);
        init(context);
    }

    public YGPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        text1 = new EditText(context);
        text2 = new EditText(context);
        text3 = new EditText(context);
        text4 = new EditText(context);
        text5 = new EditText(context);
        text6 = new EditText(context);

        text1.setBackgroundResource(R.drawable.yg_password_edit);
        text2.setBackgroundResource(R.drawable.yg_password_edit);
        text3.setBackgroundResource(R.drawable.yg_password_edit);
        text4.setBackgroundResource(R.drawable.yg_password_edit);
        text5.setBackgroundResource(R.drawable.yg_password_edit);
        text6.setBackgroundResource(R.drawable.yg_password_edit);

        text1.setGravity(Gravity.CENTER);
        text2.setGravity(Gravity.CENTER);
        text3.setGravity(Gravity.CENTER);
        text4.setGravity(Gravity.CENTER);
        text5.setGravity(Gravity.CENTER);
        text6.setGravity(Gravity.CENTER);

        text1.setPadding(0, 0, 0, 0);
        text2.setPadding(0, 0, 0, 0);
        text3.setPadding(0, 0, 0, 0);
        text4.setPadding(0, 0, 0, 0);
        text5.setPadding(0, 0, 0, 0);
        text6.setPadding(0, 0, 0, 0);

        // The numeric input type together with the password transformation below makes each typed
        // digit display as a dot.
        text1.setInputType(InputType.TYPE_CLASS_NUMBER);
        text2.setInputType(InputType.TYPE_CLASS_NUMBER);
        text3.setInputType(InputType.TYPE_CLASS_NUMBER);
        text4.setInputType(InputType.TYPE_CLASS_NUMBER);
        text5.setInputType(InputType.TYPE_CLASS_NUMBER);
        text6.setInputType(InputType.TYPE_CLASS_NUMBER);

        text1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        text2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        text3.setTransformationMethod(PasswordTransformationMethod.getInstance());
        text4.setTransformationMethod(PasswordTransformationMethod.getInstance());
        text5.setTransformationMethod(PasswordTransformationMethod.getInstance());
        text6.setTransformationMethod(PasswordTransformationMethod.getInstance());

        text1.setCursorVisible(false);
        text2.setCursorVisible(false);
        text3.setCursorVisible(false);
        text4.setCursorVisible(false);
        text5.setCursorVisible(false);
        text6.setCursorVisible(false);

        // Caps each box at one character, which is what lets afterTextChanged treat a length of 1
        // as a finished box.
        text1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        text2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        text3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        text4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        text5.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        text6.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        addView(text1);
        addView(text2);
        addView(text3);
        addView(text4);
        addView(text5);
        addView(text6);

        // One watcher and one key listener serve all six boxes, and neither callback is told which
        // box fired, so both decide where focus goes by scanning the contents of all boxes.
        text1.addTextChangedListener(this);
        text2.addTextChangedListener(this);
        text3.addTextChangedListener(this);
        text4.addTextChangedListener(this);
        text5.addTextChangedListener(this);
        text6.addTextChangedListener(this);

        text1.setOnKeyListener(this);
        text2.setOnKeyListener(this);
        text3.setOnKeyListener(this);
        text4.setOnKeyListener(this);
        text5.setOnKeyListener(this);
        text6.setOnKeyListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Each box is a square of one sixth of the width minus its 20 px of side margins; for a
        // 600 px width this gives 80 px boxes with 10 px on each side, so each slot is exactly 100
        // px and the six slots fill 600 px.
        params = new LinearLayout.LayoutParams(width / 6 - 20, width / 6 - 20);
        params.setMargins(10, 0, 10, 0);

        text1.setLayoutParams(params);
        text2.setLayoutParams(params);
        text3.setLayoutParams(params);
        text4.setLayoutParams(params);
        text5.setLayoutParams(params);
        text6.setLayoutParams(params);

        // The height equals the box side, so the row is exactly one box tall.
        setMeasuredDimension(widthMeasureSpec, (width / 6 - 20));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a box that has just gained a digit moves focus; clearing a box (length 0) does
        // nothing here. Focus goes to the left-most empty box, not simply the next one: with boxes
        // 1, 2 and 4 filled, typing in box 3 sends focus to box 5. When all six are filled no box
        // is empty and focus stays where it is.
        if (s.length() == 1) {
            if (text1.getText().length() < 1) {
                // The focusable flags are set again before requestFocus because a view that is not
                // focusable ignores a focus request.
                text1.setFocusable(true);
                text1.setFocusableInTouchMode(true);
                text1.requestFocus();
            } else if (text2.getText().length() < 1) {
                text2.setFocusable(true);
                text2.setFocusableInTouchMode(true);
                text2.requestFocus();
            } else if (text3.getText().length() < 1) {
                text3.setFocusable(true);
                text3.setFocusableInTouchMode(true);
                text3.requestFocus();
            } else if (text4.getText().length() < 1) {
                text4.setFocusable(true);
                text4.setFocusableInTouchMode(true);
                text4.requestFocus();
            } else if (text5.getText().length() < 1) {
                text5.setFocusable(true);
                text5.setFocusableInTouchMode(true);
                text5.requestFocus();
            } else if (text6.getText().length() < 1) {
                text6.setFocusable(true);
                text6.setFocusableInTouchMode(true);
                text6.requestFocus();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The action is not checked, so this runs for both the down and the up event of a press.
        // Focus goes to the right-most box that still holds a digit; when all boxes are empty,
        // nothing moves.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (text6.getText().length() == 1) {
                text6.setFocusable(true);
                text6.setFocusableInTouchMode(true);
                text6.requestFocus();
            } else if (text5.getText().length() == 1) {
                text5.setFocusable(true);
                text5.setFocusableInTouchMode(true);
                text5.requestFocus();
            } else if (text4.getText().length() == 1) {
                text4.setFocusable(true);
                text4.setFocusableInTouchMode(true);
                text4.requestFocus();
            } else if (text3.getText().length() == 1) {
                text3.setFocusable(true);
                text3.setFocusableInTouchMode(true);
                text3.requestFocus();
            } else if (text2.getText().length() == 1) {
                text2.setFocusable(true);
                text2.setFocusableInTouchMode(true);
                text2.requestFocus();
            } else if (text1.getText().length() == 1) {
                text1.setFocusable(true);
                text1.setFocusableInTouchMode(true);
                text1.requestFocus();
            }
        }
        // The event is not consumed, so the focused EditText still processes the delete key
        // itself.
        return false;
    }

    /**
     * When Utils.isEmptyEdit returns true for the boxes, a short toast is shown first, but the
     * joined text is returned either way; an empty box adds nothing, so a partly filled entry
     * yields fewer than six characters.
     */
    public String getText() {
        if (Utils.isEmptyEdit(text1, text2, text3, text4, text5, text6)) {
            Toast.makeText(mContext, "请补支付密码", Toast.LENGTH_SHORT).show();
        }
        return text1.getText().toString() + text2.getText().toString() + text3.getText().toString() +
                text4.getText().toString() + text5.getText().toString() + text6.getText().toString();
    }

}
