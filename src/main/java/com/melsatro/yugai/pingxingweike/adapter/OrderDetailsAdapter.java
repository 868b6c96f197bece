/*
 * Lists the bidders on an order, one inflated row per BidPeople entry, with name, total bid count
 * and avatar. The bid description and price are shown only on the row whose user id matches the
 * user bean held by App, and other rows hide that block.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.entity.BidPeople;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.widget.YGTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
    private static final String TAG = "OrderDetailsAdapter";
    Context mContext;
    List<BidPeople> datas;

    public OrderDetailsAdapter(Context mContext, List<BidPeople> datas) {
        this.mContext = mContext;
        this.datas = datas;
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
        // The id is just the index, so it does not stay with an entry if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no state from an
        // earlier row carries over, at the cost of a fresh inflate and view lookup per row.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_order_details, null);

        CircleImageView mIvUserHead = (CircleImageView) itemView.findViewById(R.id.iv_user_head);
        TextView mTvBidName = (TextView) itemView.findViewById(R.id.tv_bid_name);
        TextView mTvAuth = (TextView) itemView.findViewById(R.id.tv_auth);
        TextView mTvExplain = (TextView) itemView.findViewById(R.id.tv_explain);
        TextView mTvDeliverNum = (TextView) itemView.findViewById(R.id.tv_deliver_num);
        YGTextView mTvMyMoney = (YGTextView) itemView.findViewById(R.id.tv_my_money);
        LinearLayout mLyBidDescript = (LinearLayout) itemView.findViewById(R.id.ly_bid_descript);

        // The position must be within datas; BaseAdapter only asks for positions below getCount.
        BidPeople bidPeople = datas.get(position);

        mTvBidName.setText(bidPeople.getUserName());
        // A count of 3 gives "已投标3次".
        mTvDeliverNum.setText("已投标" + bidPeople.getTotalBidNumber() + "次");
        //头像
        Glide.with(mContext).load(bidPeople.getUserHeadImg()).into(mIvUserHead);

        //自己的自荐信才显示
        if (App.getInstance().getUserBean() != null
                && bidPeople.getUserId().intValue() == App.getInstance().getUserBean().getId()) {
            mLyBidDescript.setVisibility(View.VISIBLE);
            mTvExplain.setText(bidPeople.getDesc());
            // The price's string form is followed by "PB", so a price of 50 shows as "50.0PB".
            mTvMyMoney.setText(bidPeople.getPrice() + "PB");
        } else {
            // Also taken when App holds no user, since the null check stops before getId is
            // called.
            mLyBidDescript.setVisibility(View.GONE);
        }


        return itemView;
    }
}
