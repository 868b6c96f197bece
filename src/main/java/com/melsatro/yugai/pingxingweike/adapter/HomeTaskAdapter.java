/*
 * Renders task rows. Each row shows the title, bid count, whole-number budget, a won or not-won
 * tag with days to due, an invoice marker and the employer's logo loaded by Glide. A click on any
 * row goes to the one ItemClickListener set with setItemClickListener. VH is a non-static inner
 * class so its click handler can read that adapter field.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.callback.ItemClickListener;
import com.melsatro.yugai.pingxingweike.entity.Task;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Task> datas;
    Context mContext;
    /**
     * Each adapter's own listener; its rows report clicks to it.
     */
    ItemClickListener mItemClickListener;

    /**
     * This must be called before any row is clicked, because the holder calls the listener without
     * checking for null.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public HomeTaskAdapter(List<Task> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        Task task = datas.get(position);
        vh.mTvTitle.setText(task.getTitle());
        // Shows the count followed by the bidders suffix, for example 3 gives "3人投标".
        vh.mTvBidnumber.setText(task.getBidNumber() + "人投标");
        // The budget is shown as its intValue() with no unit. A null budget throws.
        vh.mTvMoney.setText("" + task.getBudget().intValue());
        // A task with isBid == 1 is shown as won, with no time text. Any other value is shown as
        // not won, with a due date.
        if (task.getIsBid() == 1) {
            vh.mTvType.setText("已中标");
            // The time text is cleared so a reused row does not keep a due text from a not-won
            // task.
            vh.mTvTime.setText("");
            vh.mTvType.setTextColor(ContextCompat.getColor(mContext, R.color.cherryred));
            vh.mTvType.setBackgroundResource(R.drawable.withdraw_frame);
            // Padding is set after the background because setting a background can change the
            // view's padding. Both branches apply the same 15px horizontal padding.
            vh.mTvType.setPadding(15, 0, 15, 0);
        } else {
            vh.mTvType.setText("未中标");
            // A positive interval shows the day count, so 3 gives "3天到期". Zero or a negative
            // interval both show "今天到期".
            if (task.getInteval() > 0) {
                vh.mTvTime.setText(task.getInteval() + "天到期");
            } else {
                vh.mTvTime.setText("今天到期");
            }

            vh.mTvType.setTextColor(ContextCompat.getColor(mContext, R.color.text_120));
            vh.mTvType.setBackgroundResource(R.drawable.order_tag);
            vh.mTvType.setPadding(15, 0, 15, 0);
        }
        // An isInvoice of 0 hides the marker behind a transparent background. Any other value
        // shows the invoice icon.
        if (task.getIsInvoice() == 0) {
            vh.mIvInvoice.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
        } else {
            vh.mIvInvoice.setBackgroundResource(R.mipmap.pxwk_home_invoice);
        }
        Glide.with(mContext).load(task.getEmployerHeadImg()).into(vh.mIvLogo);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_logo)
        CircleImageView mIvLogo;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_money)
        TextView mTvMoney;
        @Bind(R.id.iv_order_state)
        ImageView mIvOrderState;
        @Bind(R.id.tv_bidnumber)
        TextView mTvBidnumber;
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_type)
        TextView mTvType;
        @Bind(R.id.iv_invoice)
        ImageView mIvInvoice;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition reads the holder's position at click time, not at bind time, so
                    // the index matches the row as currently shown.
                    mItemClickListener.onItemClick(v, getPosition());
                }
            });
        }
    }
}
