package com.melsatro.yugai.pingxingweike.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsatro.yugai.pingxingweike.R;

/**
 * Drop-down list of filter options shown under a filter header as soon as it is built. The
 * current choice (selected, -1 for none) is marked. A tap reports (item, position) and closes it;
 * every close reports onDismiss(item).
 */
public class YGCollectMenu extends PopupWindow {

    public enum Item {STATE, SORT, TYPE}

    /**
     * Options by Item, in position order. In the task list, STATE position p sends sort p - 1
     * (0 = default order) and SORT sends is_bid p; TYPE positions map to parentId 9, 10, 11, 8, 31.
     */
    private static final String[][] OPTIONS = {
            {"综合排序", "金额升序", "金额降序"},
            {"未中标", "已中标"},
            {"效果图制作", "施工图设计", "BIM设计", "动画及多媒体", "摄影/摄像"}};

    private final Item item;
    private OnMenuClickListener mListener;

    public YGCollectMenu(Context context, View anchor, Item item, int selected) {
        super(context);
        this.item = item;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        String[] options = OPTIONS[item.ordinal()];
        for (int i = 0; i < options.length; i++) {
            final int position = i;
            TextView option = new TextView(context);
            option.setGravity(Gravity.CENTER_VERTICAL);
            option.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            option.setTextSize(15);
            boolean current = i == selected;
            option.setText(current ? options[i] + "  ✓" : options[i]);
            option.setTextColor(ContextCompat.getColor(context, current ? R.color.colorPrimary : R.color.darkgray));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMenuClick(YGCollectMenu.this.item, position);
                    }
                    dismiss();
                }
            });
            list.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background makes a touch outside close the menu.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss(YGCollectMenu.this.item);
                }
            }
        });
        // Full width, starting at the left edge of the window, just below the header.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showAsDropDown(anchor, -location[0], 0);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public interface OnMenuClickListener {
        void onMenuClick(Item item, int position);

        void onDismiss(Item item);
    }
}
