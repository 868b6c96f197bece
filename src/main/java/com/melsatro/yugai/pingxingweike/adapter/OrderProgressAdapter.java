/*
 * Draws an order's progress history as a vertical timeline, one row per map holding a
 * "create_time" and an "operation" entry. The first and last rows reshape the connecting line so
 * it runs only toward the neighbouring rows, and each row shows its timestamp formatted as a date
 * and time.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderProgressAdapter extends BaseAdapter {

    List<Map<String, String>> datas;
    Context mContext;

    public OrderProgressAdapter(List<Map<String, String>> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_order_progress, null);

        TextView state = (TextView) itemView.findViewById(R.id.tv_state);
        TextView time = (TextView) itemView.findViewById(R.id.tv_time);
        TextView line= (TextView) itemView.findViewById(R.id.tv_vertical);
        ImageView point= (ImageView) itemView.findViewById(R.id.iv_point);

        Map<String, String> map = datas.get(position);
        // With three entries, row 0 gets a 30dp line shifted down, row 1 keeps the layout's own
        // line, and row 2 gets a 30dp line shifted up. A lone entry shows no line at all.
        if (position == 0) {
            if (datas.size() == 1) {
                line.setVisibility(View.GONE);
                point.setBackgroundResource(R.mipmap.pxwk_progress_first);
            } else {
                line.setHeight(Utils.dip2px(mContext, 30));
                ViewCompat.setTranslationY(line, Utils.dip2px(mContext, 30));
                point.setBackgroundResource(R.mipmap.pxwk_progress_first);
            }
        } else if (position == datas.size() - 1) {
            line.setHeight(Utils.dip2px(mContext, 30));
            ViewCompat.setTranslationY(line, -Utils.dip2px(mContext, 30));
        }

        // The time is epoch milliseconds stored as text; a missing or non-numeric value makes
        // parseLong throw, and the date is formatted in the device's default time zone.
        time.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(Long.parseLong(map.get("create_time")))));
        state.setText(map.get("operation"));

        return itemView;
    }
}
