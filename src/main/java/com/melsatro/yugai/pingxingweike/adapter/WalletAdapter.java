/*
 * Shows a list of MyRecord wallet entries in a RecyclerView, one item_order row each.
 * onCreateViewHolder inflates the row, and the Holder constructor binds its views.
 * onBindViewHolder then fills the row from the record at that position, splitting the creation
 * time into year, month, day and clock parts. The list given to the constructor is kept by
 * reference, not copied, so getItemCount and binding read whatever it holds at that moment.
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
import com.melsatro.yugai.pingxingweike.entity.MyRecord;
import com.melsatro.yugai.pingxingweike.widget.YGTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyRecord> datas;
    private Context mContext;

    public WalletAdapter(Context context, List<MyRecord> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_order, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marking the holder non-recyclable keeps RecyclerView from reusing this row for other
        // positions, so no text or visibility set here can carry over to another record.
        holder.setIsRecyclable(false);
        Holder mHolder = (Holder) holder;
        MyRecord myRecord = datas.get(position);
        mHolder.mTvTitle.setText(myRecord.getTitle());
        mHolder.mTvMoney.setText(myRecord.getAfterTaxAmount());
        // An empty order number goes to the row's YGTextView through setTitle; any other value
        // goes through setText.
        if (myRecord.getOrderNo().equals("")) {
            mHolder.mOrderNumber.setTitle("");
        } else {
            mHolder.mOrderNumber.setText(myRecord.getOrderNo());
        }
        // A value of 0 hides the invoice icon entirely (GONE, taking no space); any other value
        // shows it.
        if (myRecord.getIsInvoiced()==0) {
            mHolder.mIvBill.setVisibility(View.GONE);
        } else {
            mHolder.mIvBill.setVisibility(View.VISIBLE);
        }

        // The formatted string has fixed positions in this pattern: characters 0-3 are the year,
        // 5-6 the month, 8-9 the day and 11-18 the HH:mm:ss time, which the substring calls pick
        // out. Formatting uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(myRecord.getCreateTime()));
        String year = date.substring(0,4);
        String month = date.substring(5,7);
        String day = date.substring(8,10);
        String time = date.substring(11,19);
        mHolder.mTvYear.setText(year);
        mHolder.mTvDay.setText(day);
        mHolder.mTvTime.setText(time);

        // The two-digit month text is mapped to an English abbreviation, so "03" gives "Mar.".
        switch (month){
            case "01":
                mHolder.mTvMonth.setText("Jan.");
                break;
            case "02":
                mHolder.mTvMonth.setText("Feb.");
                break;
            case "03":
                mHolder.mTvMonth.setText("Mar.");
                break;
            case "04":
                mHolder.mTvMonth.setText("Apr.");
                break;
            case "05":
                mHolder.mTvMonth.setText("May.");
                break;
            case "06":
                mHolder.mTvMonth.setText("Jun.");
                break;
            case "07":
                mHolder.mTvMonth.setText("Jul.");
                break;
            case "08":
                mHolder.mTvMonth.setText("Aug.");
                break;
            case "09":
                mHolder.mTvMonth.setText("Sep.");
                break;
            case "10":
                mHolder.mTvMonth.setText("Oct.");
                break;
            case "11":
                mHolder.mTvMonth.setText("Nov.");
                break;
            case "12":
                mHolder.mTvMonth.setText("Dec.");
                break;
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    /**
     * The fields are package-visible so the generated WalletAdapter$Holder$$ViewBinder can assign
     * them.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.iv_bill)
        ImageView mIvBill;
        @Bind(R.id.tv_money)
        TextView mTvMoney;
        @Bind(R.id.tv_month)
        TextView mTvMonth;
        @Bind(R.id.tv_day)
        TextView mTvDay;
        @Bind(R.id.tv_year)
        TextView mTvYear;
        @Bind(R.id.tv_order_number)
        YGTextView mOrderNumber;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
