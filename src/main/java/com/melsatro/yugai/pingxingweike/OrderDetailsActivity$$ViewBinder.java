/*
 * Connects each view field of the order-details screen to its view in the layout, and wires click
 * forwarding for some of those views. bind works through the ids in a fixed order. For each id,
 * findRequiredView fetches the view and castView stores it in the target field under that field's
 * type. For the eight ids that also carry the click method, a DebouncingOnClickListener is set
 * that passes the clicked view to target.onClick. unbind nulls the same thirty-four fields again
 * and leaves the listeners on the views.
 */
package com.melsatro.yugai.pingxingweike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatro.yugai.pingxingweike.widget.NoScrllListView;
import com.melsatro.yugai.pingxingweike.widget.PullLayout;
import com.melsatro.yugai.pingxingweike.widget.YGTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by OrderDetailsActivity so that bind and unbind can write the activity's
 * package-private view fields directly, which works because both classes share a package.
 */
public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder decides how views are looked up in source, so this one method serves whatever
     * kind of source the caller passes in, with no lookup logic of its own.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be attached right after its
        // own lookup, before the next id overwrites the variable.
        View view;
        // Each id follows the same two steps: find, then cast. ButterKnife's required lookup
        // throws if no view has the id, and the cast throws on a type mismatch. The quoted text
        // only names the field in that error message.
        view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
        target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
        target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
        view = finder.findRequiredView(source, R.id.ly_bid_descript, "field 'lyBidDescript'");
        target.lyBidDescript = finder.castView(view, R.id.ly_bid_descript, "field 'lyBidDescript'");
        view = finder.findRequiredView(source, R.id.tv_order_money, "field 'tvOrderMoney'");
        target.tvOrderMoney = finder.castView(view, R.id.tv_order_money, "field 'tvOrderMoney'");
        view = finder.findRequiredView(source, R.id.tv_explain, "field 'tvExplain'");
        target.tvExplain = finder.castView(view, R.id.tv_explain, "field 'tvExplain'");
        view = finder.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead'");
        target.ivUserHead = finder.castView(view, R.id.iv_user_head, "field 'ivUserHead'");
        view = finder.findRequiredView(source, R.id.tv_bid_name, "field 'tvBidName'");
        target.tvBidName = finder.castView(view, R.id.tv_bid_name, "field 'tvBidName'");
        view = finder.findRequiredView(source, R.id.tv_auth, "field 'tvAuth'");
        target.tvAuth = finder.castView(view, R.id.tv_auth, "field 'tvAuth'");
        view = finder.findRequiredView(source, R.id.tv_bid_money, "field 'tvBidMoney'");
        target.tvBidMoney = finder.castView(view, R.id.tv_bid_money, "field 'tvBidMoney'");
        view = finder.findRequiredView(source, R.id.tv_bid_explain, "field 'tvBidExplain'");
        target.tvBidExplain = finder.castView(view, R.id.tv_bid_explain, "field 'tvBidExplain'");
        view = finder.findRequiredView(source, R.id.ly_winner, "field 'lyWinner'");
        target.lyWinner = finder.castView(view, R.id.ly_winner, "field 'lyWinner'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        view = finder.findRequiredView(source, R.id.ly_bid_people, "field 'lyBidPeople'");
        target.lyBidPeople = finder.castView(view, R.id.ly_bid_people, "field 'lyBidPeople'");
        view = finder.findRequiredView(source, R.id.pull, "field 'mPull'");
        target.mPull = finder.castView(view, R.id.pull, "field 'mPull'");
        view = finder.findRequiredView(source, R.id.tv_order_flag, "field 'mTvOrderFlag'");
        target.mTvOrderFlag = finder.castView(view, R.id.tv_order_flag, "field 'mTvOrderFlag'");
        view = finder.findRequiredView(source, R.id.tv_order_people, "field 'mTvOrderPeople'");
        target.mTvOrderPeople = finder.castView(view, R.id.tv_order_people, "field 'mTvOrderPeople'");
        // The description names both the field and onClick because this view feeds both, so an
        // error for a missing tv_order_status reports both uses.
        view = finder.findRequiredView(source, R.id.tv_order_status, "field 'mTvOrderStatus' and method 'onClick'");
        target.mTvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'mTvOrderStatus'");
        // Debouncing ignores a further click on any debounced view until the main thread has
        // finished with the previous one. This keeps a quick double tap from starting the target
        // screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // Every debounced view routes to the same onClick, which tells them apart by view
                // id. target is final so the anonymous listener can reach it.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.ly_invoice, "field 'mLyInvoice'");
        target.mLyInvoice = finder.castView(view, R.id.ly_invoice, "field 'mLyInvoice'");
        view = finder.findRequiredView(source, R.id.rv_attachment, "field 'mRvAttachment'");
        target.mRvAttachment = finder.castView(view, R.id.rv_attachment, "field 'mRvAttachment'");
        view = finder.findRequiredView(source, R.id.tv_attachment, "field 'mTvAttachment'");
        target.mTvAttachment = finder.castView(view, R.id.tv_attachment, "field 'mTvAttachment'");
        view = finder.findRequiredView(source, R.id.tv_deliver_num, "field 'mTvDeliverNum'");
        target.mTvDeliverNum = finder.castView(view, R.id.tv_deliver_num, "field 'mTvDeliverNum'");
        view = finder.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect'");
        target.mIvCollect = finder.castView(view, R.id.iv_collect, "field 'mIvCollect'");
        // The four item layouts are bound in the order two, three, four, one. Each step is
        // independent, so the order has no effect on the result.
        view = finder.findRequiredView(source, R.id.ly_item_two, "field 'mLyItemTwo' and method 'onClick'");
        target.mLyItemTwo = finder.castView(view, R.id.ly_item_two, "field 'mLyItemTwo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ly_item_three, "field 'mLyItemThree' and method 'onClick'");
        target.mLyItemThree = finder.castView(view, R.id.ly_item_three, "field 'mLyItemThree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The icon and label of item four are plain fields with no listener. fillData changes
        // their text and image for each task state.
        view = finder.findRequiredView(source, R.id.iv_four, "field 'mIvFour'");
        target.mIvFour = finder.castView(view, R.id.iv_four, "field 'mIvFour'");
        view = finder.findRequiredView(source, R.id.tv_four, "field 'mTvFour'");
        target.mTvFour = finder.castView(view, R.id.tv_four, "field 'mTvFour'");
        view = finder.findRequiredView(source, R.id.ly_item_four, "field 'mLyItemFour' and method 'onClick'");
        target.mLyItemFour = finder.castView(view, R.id.ly_item_four, "field 'mLyItemFour'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ly_item_one, "field 'mLyItemOne' and method 'onClick'");
        target.mLyItemOne = finder.castView(view, R.id.ly_item_one, "field 'mLyItemOne'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each of the three attachment rows also forwards its clicks to onClick, which opens the
        // invoice sample, the contract page or the order attachments.
        view = finder.findRequiredView(source, R.id.ly_attachments_invoice, "field 'mLyAttachmentsInvoice' and method 'onClick'");
        target.mLyAttachmentsInvoice = finder.castView(view, R.id.ly_attachments_invoice, "field 'mLyAttachmentsInvoice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ly_attachments_contract, "field 'mLyAttachmentsContract' and method 'onClick'");
        target.mLyAttachmentsContract = finder.castView(view, R.id.ly_attachments_contract, "field 'mLyAttachmentsContract'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ly_attachments_order, "field 'mLyAttachmentsOrder' and method 'onClick'");
        target.mLyAttachmentsOrder = finder.castView(view, R.id.ly_attachments_order, "field 'mLyAttachmentsOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears every field set by bind, in the same order, so the activity stops holding its views
     * once unbound. The click listeners set in bind are not removed here.
     */
    @Override public void unbind(T target) {
        target.tvOrderNumber = null;
        target.tvName = null;
        target.ivHead = null;
        target.tvCategory = null;
        target.lyBidDescript = null;
        target.tvOrderMoney = null;
        target.tvExplain = null;
        target.ivUserHead = null;
        target.tvBidName = null;
        target.tvAuth = null;
        target.tvBidMoney = null;
        target.tvBidExplain = null;
        target.lyWinner = null;
        target.list = null;
        target.lyBidPeople = null;
        target.mPull = null;
        target.mTvOrderFlag = null;
        target.mTvOrderPeople = null;
        target.mTvOrderStatus = null;
        target.mTvTime = null;
        target.mLyInvoice = null;
        target.mRvAttachment = null;
        target.mTvAttachment = null;
        target.mTvDeliverNum = null;
        target.mIvCollect = null;
        target.mLyItemTwo = null;
        target.mLyItemThree = null;
        target.mIvFour = null;
        target.mTvFour = null;
        target.mLyItemFour = null;
        target.mLyItemOne = null;
        target.mLyAttachmentsInvoice = null;
        target.mLyAttachmentsContract = null;
        target.mLyAttachmentsOrder = null;
    }
}
