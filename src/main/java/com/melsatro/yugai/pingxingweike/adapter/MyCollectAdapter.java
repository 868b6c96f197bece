/*
 * Shows a list of orders as RecyclerView rows and reports taps and long presses by row position to
 * listeners set from outside. onCreateViewHolder inflates the row and attaches click handlers
 * once, and onBindViewHolder writes the order's fields and stores the position as the row's tag,
 * which those handlers read back. The order list is the caller's own list, held without copying,
 * and removeItem changes it in place.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.entity.Order;

import java.util.List;

public class MyCollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<Order> datas;
    /**
     * Either listener may stay null, and the matching tap is then ignored.
     */
    OnLongItemClickListener mOnLongItemClickListener;
    OnItemClickListener mOnItemClickListener;

    public MyCollectAdapter(Context mContext, List<Order> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_collect, null, false);
        // Handlers are made once per row view, so they read the position from the tag set at each
        // bind rather than capturing it.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongItemClickListener != null) {
                    mOnLongItemClickListener.onItemLongClick((Integer) itemView.getTag());
                }
                // Returning true even when no listener is set consumes the long press, so the
                // plain click handler does not also fire.
                return true;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((Integer) itemView.getTag());
                }
            }
        });
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder mHolder = (Holder) holder;
        // The tag is set on every bind, so it always matches the order this row now shows.
        mHolder.itemView.setTag(position);

        Order mOrder = datas.get(position);

        mHolder.mTvTitle.setText(mOrder.getTitle());
        mHolder.mTvBidnumber.setText(mOrder.getBidNumber() + "人投标");
        mHolder.mTvOneSelect.setText(mOrder.getParentTypeName());
        mHolder.mTvTwoSelect.setText(mOrder.getTypeName());
        mHolder.mTvOrderState.setText(mOrder.getStateName());
        // The budget's fraction is dropped, so 99.9 shows as "99". Adding the empty string makes a
        // String, since setText with a bare int would be read as a resource id.
        mHolder.mTvMoney.setText(mOrder.getBudget().intValue() + "");

        // State codes 3 and 4 share the closed badge, and 7 and 8 share the wait badge. Code 6
        // hides the badge and the state text and shows the wait-comment button instead. Any other
        // code leaves the badge image as it is.
        mHolder.mBtWaitComment.setVisibility(View.GONE);
        // All three views are reset on each bind because rows are recycled; a row last bound to
        // state 6 would otherwise keep its badge hidden.
        mHolder.mIvOrderState.setVisibility(View.VISIBLE);
        mHolder.mTvOrderState.setVisibility(View.VISIBLE);
        switch (mOrder.getState()) {
            case 1:
                mHolder.mIvOrderState.setBackgroundResource(R.mipmap.pxwk_state_vote);
                break;
            case 2:
                mHolder.mIvOrderState.setBackgroundResource(R.mipmap.pxwk_state_ok);
                break;
            case 3:
                mHolder.mIvOrderState.setBackgroundResource(R.mipmap.pxwk_state_close);
                break;
            case 4:
                mHolder.mIvOrderState.setBackgroundResource(R.mipmap.pxwk_state_close);
                break;
            case 5:
                mHolder.mIvOrderState.setBackgroundResource(R.mipmap.pxwk_state_ing);
                break;
            case 6:
                mHolder.mBtWaitComment.setVisibility(View.VISIBLE);
                mHolder.mIvOrderState.setVisibility(View.GONE);
                mHolder.mTvOrderState.setVisibility(View.GONE);
                break;
            case 7:
                mHolder.mIvOrderState.setBackgroundResource(R.mipmap.pxwk_state_wait);
                break;
            case 8:
                mHolder.mIvOrderState.setBackgroundResource(R.mipmap.pxwk_state_wait);
                break;

        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Removes from the shared list and redraws every row, which also renumbers the position tags.
     * An index outside the list throws from List.remove.
     */
    public void removeItem(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    //长按事件
    public void setOnLongItemClickListener(OnLongItemClickListener mOnLongItemClickListener) {
        this.mOnLongItemClickListener = mOnLongItemClickListener;
    }

    //点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * The fields carry no private modifier so the generated binder in the same package can assign
     * them.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_one_select)
        TextView mTvOneSelect;
        @Bind(R.id.tv_two_select)
        TextView mTvTwoSelect;
        @Bind(R.id.iv_order_state)
        ImageView mIvOrderState;
        @Bind(R.id.tv_bidnumber)
        TextView mTvBidnumber;
        @Bind(R.id.tv_money)
        TextView mTvMoney;
        @Bind(R.id.tv_order_state)
        TextView mTvOrderState;
        @Bind(R.id.bt_wait_comment)
        TextView mBtWaitComment;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The position passed is the row's tag, which is its index at the last bind.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLongItemClickListener {
        void onItemLongClick(int position);
    }
}
