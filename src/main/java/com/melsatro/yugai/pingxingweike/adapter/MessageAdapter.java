/*
 * Lists messages with their title, formatted creation time and a read or unread colour. In edit
 * mode each row also shows a removal checkbox. Checkbox states are kept in checkeds, keyed by row
 * position, so a rebind restores them and selectAll can mark every row. The OnItemClickListener
 * receives taps outside edit mode and checkbox changes made on the box itself.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.entity.Message;
import com.melsatro.yugai.pingxingweike.widget.YGCheckBox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MessageAdapter";
    Context mContext;
    List<Message> datas;
    String type;
    boolean isEidt;//是否存在编辑
    OnItemClickListener mOnItemClickListener;
    /**
     * Maps a row position to its checked state. A position with no entry is shown unchecked. Keys
     * are list positions, not message ids.
     */
    Map<Integer, Boolean> checkeds = new HashMap<>();

    public MessageAdapter(Context context, String type, List<Message> datas, boolean isEidt) {
        this.mContext = context;
        this.datas = datas;
        this.type = type;
        this.isEidt = isEidt;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_message, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder is marked not recyclable, so RecyclerView does not reuse it for another
        // position while this flag is set.
        holder.setIsRecyclable(false);
        final VH vh = (VH) holder;
        Message message = datas.get(position);
        // Only the literal <a> and </a> tags are removed; any other markup stays in the text. A
        // null title throws.
        vh.mTvMessage.setText(message.getTitle().replace("<a>","").replace("</a>",""));
        // The creation time is read as epoch milliseconds. It is formatted as year, month and day
        // with Chinese unit characters, then 24-hour time, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String date = sdf.format(new Date(message.getCreateTime()));
        vh.mTvTime.setText(date);
        if (message.isRead()) {
            vh.mTvMessage.setTextColor(ContextCompat.getColor(mContext, android.R.color.tab_indicator_text));
        } else {
            vh.mTvMessage.setTextColor(ContextCompat.getColor(mContext, android.R.color.primary_text_light));
        }
        // The removal frame is shown only in edit mode. Check states in checkeds are restored in
        // both modes.
        if (isEidt) {
            vh.mLyRemove.setVisibility(View.VISIBLE);
        } else {
            vh.mLyRemove.setVisibility(View.GONE);
        }
        Log.i(TAG, "onBindViewHolder: " + position + vh.mCbRemove.isChecked());
        if (checkeds.containsKey(position)) {
            Log.i(TAG, "onBindViewHolder: " + String.valueOf(checkeds.get(position)));
            vh.mCbRemove.setChecked(checkeds.get(position), false);
        } else {
            // Resetting to unchecked keeps a row with no entry from showing a state left in the
            // view.
            vh.mCbRemove.setChecked(false, false);
        }
        // A checkbox change is reported and recorded in checkeds only when a listener is set.
        // Without a listener, the change is not stored, and a later bind shows the previous state.
        vh.mCbRemove.setOnCheckedChangeListener(new YGCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean ischecked) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCheckedChange(position, vh.mCbRemove.isChecked());
                    checkeds.put(position, vh.mCbRemove.isChecked());
                }
            }

        });
        // In edit mode a row tap toggles the checkbox and records the result in checkeds without
        // calling onCheckedChange. Outside edit mode the tap calls onItemClick. When no listener
        // is set, nothing happens.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    if (isEidt) {
                        if (vh.mCbRemove.isChecked()) {
                            vh.mCbRemove.setChecked(false, false);
                        } else {
                            vh.mCbRemove.setChecked(true, false);
                        }
                        checkeds.put(position, vh.mCbRemove.isChecked());
                    } else {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onCheckedChange(int position, boolean checked);
    }

    /**
     * Writes true for every index from 0 to size-1, replacing existing entries.
     * notifyDataSetChanged then rebinds so each checkbox reads its entry. onCheckedChange is not
     * called.
     */
    public void selectAll() {
        for (int i = 0; i < datas.size(); i++) {
            checkeds.put(i, true);
        }
        notifyDataSetChanged();
    }


    /**
     * Static holder. Its fields are filled by the generated binder when ButterKnife.bind runs in
     * the constructor.
     */
    public static class VH extends RecyclerView.ViewHolder {
        @Bind(R.id.cb_remove)
        YGCheckBox mCbRemove;
        @Bind(R.id.ly_remove)
        FrameLayout mLyRemove;
        @Bind(R.id.tv_message)
        TextView mTvMessage;
        @Bind(R.id.tv_time)
        TextView mTvTime;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
