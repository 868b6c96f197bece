/*
 * Shows one task order, chosen by the demand_id intent extra, and lets the signed-in user act on
 * it according to the order's state. loadData posts to the task-detail endpoint. Its callback
 * parses the order, the winning bidder and the bid list into mTask, mBidPeople and mBidPeoples,
 * and fillData then pushes these into the bound views and decides what item four shows for states
 * 11 to 18. Every click goes through the single onClick, which starts other screens, toggles the
 * collect flag, or opens the close or change dialog. Pull-to-refresh, results from started
 * screens, and successful close, change or bid deletion all call loadData again, so most changes
 * appear by reloading rather than by editing views locally.
 */
package com.melsatro.yugai.pingxingweike;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.easemob.util.NetUtils;
import com.melsatro.yugai.pingxingweike.adapter.AttachmentAdapter;
import com.melsatro.yugai.pingxingweike.adapter.OrderDetailsAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.BidPeople;
import com.melsatro.yugai.pingxingweike.entity.Task;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.melsatro.yugai.pingxingweike.widget.NoScrllListView;
import com.melsatro.yugai.pingxingweike.widget.PullLayout;
import com.melsatro.yugai.pingxingweike.widget.YGTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull listener so that pulling down triggers a reload. Load-more is switched off
 * in onCreate, which is why onMore is empty.
 */
public class OrderDetailsActivity extends BaseActivity implements PullLayout.OnRefreshListener {


    /**
     * The bound fields are package-private because the binder writes them directly during
     * ButterKnife.bind and sets them back to null on unbind.
     */
    @Bind(R.id.tv_order_number)
    YGTextView tvOrderNumber;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_head)
    CircleImageView ivHead;
    @Bind(R.id.tv_category)
    TextView tvCategory;

    @Bind(R.id.ly_bid_descript)
    LinearLayout lyBidDescript;

    @Bind(R.id.tv_order_money)
    TextView tvOrderMoney;
    @Bind(R.id.tv_explain)
    TextView tvExplain;
    @Bind(R.id.iv_user_head)
    CircleImageView ivUserHead;
    @Bind(R.id.tv_bid_name)
    TextView tvBidName;
    @Bind(R.id.tv_auth)
    TextView tvAuth;
    @Bind(R.id.tv_bid_money)
    YGTextView tvBidMoney;
    @Bind(R.id.tv_bid_explain)
    TextView tvBidExplain;
    @Bind(R.id.ly_winner)
    LinearLayout lyWinner;
    @Bind(R.id.list)
    NoScrllListView list;
    @Bind(R.id.ly_bid_people)
    LinearLayout lyBidPeople;
    @Bind(R.id.pull)
    PullLayout mPull;
    @Bind(R.id.tv_order_flag)
    TextView mTvOrderFlag;
    @Bind(R.id.tv_order_people)
    TextView mTvOrderPeople;
    @Bind(R.id.tv_order_status)
    TextView mTvOrderStatus;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.ly_invoice)
    LinearLayout mLyInvoice;
    @Bind(R.id.rv_attachment)
    RecyclerView mRvAttachment;
    @Bind(R.id.tv_attachment)
    TextView mTvAttachment;
    @Bind(R.id.tv_deliver_num)
    TextView mTvDeliverNum;
    @Bind(R.id.iv_collect)
    ImageView mIvCollect;
    @Bind(R.id.ly_item_two)
    LinearLayout mLyItemTwo;
    @Bind(R.id.ly_item_three)
    LinearLayout mLyItemThree;
    @Bind(R.id.iv_four)
    ImageView mIvFour;
    @Bind(R.id.tv_four)
    TextView mTvFour;
    @Bind(R.id.ly_item_four)
    LinearLayout mLyItemFour;
    @Bind(R.id.ly_item_one)
    LinearLayout mLyItemOne;
    @Bind(R.id.ly_attachments_invoice)
    LinearLayout mLyAttachmentsInvoice;
    @Bind(R.id.ly_attachments_contract)
    LinearLayout mLyAttachmentsContract;
    @Bind(R.id.ly_attachments_order)
    LinearLayout mLyAttachmentsOrder;

    /**
     * Holds the shown order, replaced on each successful load. It stays null until the first load
     * succeeds, and fillData and onClick both check for that.
     */
    Task mTask;
    /**
     * All bids in server order, except that the current user's own bid, once found, is swapped to
     * the front.
     */
    List<BidPeople> mBidPeoples;
    /**
     * Set only in onCreate within this class. If no user was stored at that moment it stays null,
     * and onClick then sends every click to the login screen.
     */
    UserBean mUserBean;
    private static final String TAG = "OrderDetailsActivity";
    /**
     * Tracks the collect state shown by mIvCollect. loadData sets it when the order is marked
     * collected, and each successful collect request flips it.
     */
    boolean isCollected = false;
    /**
     * The winning bidder parsed from the response's bidder object. fillData treats null as no
     * winner, hiding the winner block and offering no winner-only actions.
     */
    BidPeople mBidPeople;
    /**
     * True when the current user's id appears among the bids. It is reset at the start of each
     * load and decides whether item three, the delete-bid action, is shown in state 11.
     */
    boolean isDelivery = false;

    /**
     * Request code sent with the storage permission request below.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Only write access is checked, but both storage permissions are requested when it is missing.
     * The call returns at once; the user's answer arrives later through the activity's permission
     * callback.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Layout id that this screen supplies to BaseActivity through getLayout.
     */
    @Override
    int getLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before any bound field is used, starting with mPull two lines below.
        ButterKnife.bind(this);
        verifyStoragePermissions(this);
        if (App.getInstance().getUserBean() != null) {
            mUserBean = App.getInstance().getUserBean();
        }
        // Only pull-to-refresh is used here; load-more is turned off, matching the empty onMore.
        mPull.setCanMore(false);
        mPull.setOnRefreshListener(this);
        loadData();
    }

    private void loadData() {
        // Cleared before each request so a bid the user has since removed does not leave the flag
        // set. The parse loop sets it again if the user's bid is still listed.
        isDelivery = false;
        String url = ApiConfig.Url("/index/queryTaskDetail");
        // The boolean passed is whether a user is stored in App at request time. The trailing
        // strings alternate parameter name and value.
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    Log.i(TAG, "onSuccee: " + content.toString());
                    // Cleared first so that, if parsing the order throws, the previous winner is
                    // not left paired with the old screen contents.
                    mBidPeople = null;
                    // getJSONObject and getJSONArray throw when order or list is missing, which
                    // jumps to the catch. The spinner stops but fillData is skipped, so the old
                    // contents stay. The bidder is read with optJSONObject, so a missing bidder
                    // does not throw.
                    mTask = Utils.jsonBean(content.getJSONObject("order"), Task.class);
                    mBidPeople = Utils.jsonBean(content.optJSONObject("bidder"), BidPeople.class);
                    JSONArray array = content.getJSONArray("list");
                    mBidPeoples = new ArrayList<>();
                    Log.i(TAG, "onSuccee: " + array.length());
                    // Example: bids from users 5, 9 and 7 with current user 7. At i = 2 the swap
                    // turns the list into 7, 9, 5, so the user's own bid is listed first and
                    // isDelivery becomes true.
                    for (int i = 0; i < array.length(); i++) {
                        BidPeople bidPeople = Utils.jsonBean(array.getJSONObject(i), BidPeople.class);
                        mBidPeoples.add(bidPeople);
                        if (mUserBean != null) {
                            if (mUserBean.getId() == bidPeople.getUserId()) {      /*判断自己是否投标*/
                                isDelivery = true;
                                Collections.swap(mBidPeoples, 0, i);
                            }
                        }
                    }
                    // When the order is marked collected (1), the icon and the flag are set to
                    // match before the views are filled.
                    if (mTask.getIsCollected() == 1) {
                        mIvCollect.setBackgroundResource(R.mipmap.pxwk_order_collect_selected);
                        isCollected = true;
                    }
                    // The refresh indicator is ended on every outcome: here before filling, in the
                    // catch, and in onAbnorma.
                    mPull.comleteAll();
                    fillData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mPull.comleteAll();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                // Server or network failure: the message is shown and the views keep their earlier
                // contents.
                Toast.makeText(OrderDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                mPull.comleteAll();
            }
        }, App.getInstance().getUserBean() != null, "demand_id", getIntent().getStringExtra("demand_id"));

    }

    private void fillData() {
        // Does nothing until a task has loaded, so a failed first load leaves the layout's
        // defaults in place.
        if (mTask != null) {         /*任务模块*/
            tvOrderNumber.setText(mTask.getOrderNo());
            mTvOrderPeople.setText("所有投标（" + mTask.getBidNumber() + "）");
            tvName.setText(mTask.getEmployerName());
            Glide.with(getApplicationContext()).load(mTask.getEmployerHeadImg()).into(ivHead);
            if (mTask.getIsBid() == 1) {
                // With isBid 1 the bid price is shown, otherwise the budget. intValue drops the
                // fraction, so 199.9 shows as 199PB.
                tvOrderMoney.setText(mTask.getBidPrice().intValue() + "PB");
            } else {
                tvOrderMoney.setText(mTask.getBudget().intValue() + "PB");
            }
            mTvOrderFlag.setText(mTask.getParentTypeName() + "-" + mTask.getTypeName());
            tvCategory.setText(mTask.getTitle());
            tvExplain.setText(mTask.getDesc());
            // createTime is taken as epoch milliseconds and formatted in the device's default time
            // zone.
            mTvTime.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(mTask.getCreateTime())));
            // Item three is hidden on every fill. Only state 11 with isDelivery shows it again in
            // the switch below.
            mLyItemThree.setVisibility(View.GONE);
            // isInvoice 0 hides the invoice row. Any other value shows it; onClick gives meaning
            // to 1 and 2.
            if (mTask.getIsInvoice() == 0) {
                mLyInvoice.setVisibility(View.GONE);
            } else {
                mLyInvoice.setVisibility(View.VISIBLE);
            }

            if (mBidPeople == null) {        /*中标模块*/
                lyWinner.setVisibility(View.GONE);
            } else {
                // The winner's name, status and total bid count are shown to every viewer.
                lyWinner.setVisibility(View.VISIBLE);
                tvBidName.setText(mBidPeople.getUserName());
                tvAuth.setText(mBidPeople.getStateName());
                mTvDeliverNum.setText("已投标" + mBidPeople.getTotalBidNumber() + "次");
                Glide.with(this).load(mBidPeople.getUserHeadImg()).into(ivUserHead);
                // The winning bid's price and text are shown only when the viewer is the winner.
                if (mUserBean != null && mUserBean.getId() == mBidPeople.getUserId()) {
                    lyBidDescript.setVisibility(View.VISIBLE);
                    tvBidMoney.setText(mBidPeople.getPrice() + "PB");
                    tvBidExplain.setText(mBidPeople.getDesc());
                } else {
                    lyBidDescript.setVisibility(View.GONE);
                }
            }


            if (mBidPeoples == null || mBidPeoples.size() == 0) {          /*所有投标模块*/
                lyBidPeople.setVisibility(View.GONE);
            } else {
                lyBidPeople.setVisibility(View.VISIBLE);
                // A new adapter is built on each fill, so the list reflects the bids from the
                // latest load.
                list.setAdapter(new OrderDetailsAdapter(this, mBidPeoples));
            }


            mTvOrderStatus.setText(mTask.getStateName());               /*订单进度*/
            // The winner sees the newer description and file list when these are non-empty.
            // Everyone else, including a signed-out viewer, sees the original files.
            if (mUserBean != null && mBidPeople != null) {
                if (mUserBean.getId() == mBidPeople.getUserId()) {    /*中标人*/
                    // For the winning bidder this replaces the figure set above with the task
                    // price, or the budget when the price is not set. Unlike above, the value is
                    // not cut to an int.
                    tvOrderMoney.setText(mTask.getPrice() == null ? mTask.getBudget() + "PB" : mTask.getPrice() + "PB");
                    tvExplain.setText(mTask.getDescNew().equals("") ? mTask.getDesc() : mTask.getDescNew());
                    if (!mTask.getPublishFileSrcNew().equals("")) {
                        mTvAttachment.setVisibility(View.VISIBLE);
                        // The attachments are laid out in six vertical columns.
                        mRvAttachment.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
                        // Files arrive as one string split on an escaped bar, because a bare | is
                        // regex alternation. Example: a.jpg|b.jpg becomes a.jpg|b.jpg| and splits
                        // into two paths, since split drops the trailing empty piece.
                        mRvAttachment.setAdapter(new AttachmentAdapter(this, (mTask.getPublishFileSrcNew() + "|").split("\\|")));
                    }
                } else if (!mTask.getPublishFileSrc().equals("")) {                  /*非中标人*/
                    mTvAttachment.setVisibility(View.VISIBLE);
                    mRvAttachment.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
                    mRvAttachment.setAdapter(new AttachmentAdapter(this, (mTask.getPublishFileSrc() + "|").split("\\|")));
                }
            } else if (!mTask.getPublishFileSrc().equals("")) {
                mTvAttachment.setVisibility(View.VISIBLE);
                mRvAttachment.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
                mRvAttachment.setAdapter(new AttachmentAdapter(this, (mTask.getPublishFileSrc() + "|").split("\\|")));
            }
            Log.i(TAG, "fillData: " + mTask.getState());
            // Each state changes item four's label and icon, or hides it. It is shown first, as a
            // reload can bring a new state (16 back to 12).
            mLyItemFour.setVisibility(View.VISIBLE);
            // A state outside 11 to 18 leaves item four visible with whatever label and icon it
            // already had.
            switch (mTask.getState()) {
                case 11:
                    mTvFour.setText("投标报价");
                    mIvFour.setBackgroundResource(R.mipmap.pxwk_order_baojia);
                    // Only a user whose own bid is listed gets item three, which leads to
                    // deleteBid.
                    if (isDelivery) {
                        mLyItemThree.setVisibility(View.VISIBLE);
                    }
                    break;
                case 12:
                    // States 12, 13 and 18 offer item four only to the winning bidder; every other
                    // viewer loses it.
                    if (mUserBean != null && mBidPeople != null && mUserBean.getId() == mBidPeople.getUserId()) {
                        mTvFour.setText("申请验收");
                        mIvFour.setBackgroundResource(R.mipmap.pxwk_order_yanshou);
                    } else {
                        mLyItemFour.setVisibility(View.GONE);
                    }
                    break;
                case 13:
                    if (mUserBean != null && mBidPeople != null && mUserBean.getId() == mBidPeople.getUserId()) {
                        mTvFour.setText("查看验收");
                        mIvFour.setBackgroundResource(R.mipmap.pxwk_order_yanshou);
                    } else {
                        mLyItemFour.setVisibility(View.GONE);
                    }
                    break;
                case 14:
                case 15:
                    mTvFour.setText("评价");
                    mIvFour.setBackgroundResource(R.mipmap.pxwk_order_pingjia);
                    // The order-attachments row is shown only when the user is the task's
                    // facilitator and a winner has been parsed.
                    if (mUserBean != null && mBidPeople != null && mUserBean.getId() == mTask.getFacilitatorUid()) {
                        mLyAttachmentsOrder.setVisibility(View.VISIBLE);
                    } else {
                        mLyAttachmentsOrder.setVisibility(View.GONE);
                    }
                    break;
                case 16:
                    // In state 16 the winner gets the close dialog on every fill, including after
                    // pull-to-refresh or a returning screen.
                    if (mUserBean != null && mBidPeople != null) {
                        if (mUserBean.getId() == mBidPeople.getUserId()) {
                            showClose();
                        }
                    }
                    mLyItemFour.setVisibility(View.GONE);
                    break;
                case 17:
                    mLyItemFour.setVisibility(View.GONE);
                    break;
                case 18:
                    // For the winner, state 18 both labels item four and opens the change dialog
                    // at once; item four can reopen the dialog later.
                    if (mUserBean != null && mBidPeople != null && mUserBean.getId() == mBidPeople.getUserId()) {
                        mTvFour.setText("申请验收");
                        mIvFour.setBackgroundResource(R.mipmap.pxwk_order_yanshou);
                        showChange();
                    } else {
                        mLyItemFour.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    /**
     * Shared by the close and change dialogs. Each new show replaces the reference, and the
     * request callbacks dismiss whichever dialog is current.
     */
    AlertDialog dialog;

    /**
     * Builds the close-request dialog. Pass and reject go to close, and the close icon only
     * dismisses the dialog without sending anything.
     */
    private void showClose() {
        View view = getLayoutInflater().inflate(R.layout.dialog_close, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close("pass");
            }
        });
        view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close("reject");
            }
        });

        long now_time = System.currentTimeMillis();
        // The deadline is 48 hours (172800000 ms) after applyCloseTime. Example: a request made 10
        // h ago leaves 38 h, so the countdown starts at 136800000 ms. Once the deadline has
        // passed, reject is sent at once and no dialog is shown.
        long count_time = mTask.getApplyCloseTime() + 172800000 - now_time;

        if (count_time > 0) {
            CountdownView mCvCountdownView = (CountdownView) view.findViewById(R.id.cv_time);
            dialog = new AlertDialog.Builder(this).setView(view).show();
            // An empty BitmapDrawable draws nothing, so the dialog window loses its default
            // background and only the inflated layout shows.
            dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            mCvCountdownView.start(count_time);

            // When the countdown reaches zero, reject is sent without any user input.
            mCvCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    close("reject");
                }
            });
        } else {
            close("reject");
        }


    }

    private void close(String type) {
        // Sends the user's answer to a close request along with the order's identifiers. The user
        // name is read from App at send time, so a user must be stored then.
        String url = ApiConfig.Url("index/handleCloseDemandApply");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Toast.makeText(OrderDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                // On success the order reloads so the new state replaces the dialog. On failure
                // only the dialog is closed.
                loadData();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(OrderDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, true, "demand_id", "" + mTask.getDemandId(), "order_no", mTask.getOrderNo(), "employer_uid", ""
                + mTask.getEmployerUid(), "price", "" + mTask.getPrice(), "title", mTask.getTitle(),
                "user_name", App.getInstance().getUserBean().getNckname(), "operation", type);
    }

    /**
     * Shows a change request: the new price compared with the current one, the new description,
     * and a countdown. Pass and reject go to change.
     */
    private void showChange() {
        View view = getLayoutInflater().inflate(R.layout.dialog_change, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                change("pass");
            }
        });
        view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                change("reject");
            }
        });
        ((TextView) view.findViewById(R.id.tv_price)).setText("");

        // Equality is tested on the doubleValue of each amount; the other two branches compare by
        // value as well. Example: a changed price of 120 against 100 gives the increase message,
        // and 80 gives the decrease message.
        if (mTask.getChangedPrice().doubleValue() == mTask.getPrice().doubleValue()) {
            ((TextView) view.findViewById(R.id.tv_price)).setText(mTask.getChangedPrice() + "PB, 金额没有变化");
        } else if (mTask.getChangedPrice() > mTask.getPrice()) {
            ((TextView) view.findViewById(R.id.tv_price)).setText(mTask.getChangedPrice() + "PB, 预算有增加，请注意");
        } else if (mTask.getChangedPrice() < mTask.getPrice()) {
            ((TextView) view.findViewById(R.id.tv_price)).setText(mTask.getChangedPrice() + "PB, 预算有减少，请注意");
        }
        ((TextView) view.findViewById(R.id.tv_descNew)).setText(mTask.getDescNew());

        long now_time = System.currentTimeMillis();
        // The deadline is 24 hours (86400000 ms) after applyChangeTime. Once it has passed, reject
        // is sent immediately.
        long count_time = mTask.getApplyChangeTime() + 86400000 - now_time;

        if (count_time > 0) {
            CountdownView mCvCountdownView = (CountdownView) view.findViewById(R.id.cv_time);
            dialog = new AlertDialog.Builder(this).setView(view).show();
            dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            mCvCountdownView.start(count_time);

            mCvCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    change("reject");
                }
            });
        } else {
            change("reject");
        }


    }

    private void change(String type) {
        // Works like close but posts to the change endpoint and sends no price. Success reloads
        // the order and failure only dismisses the dialog.
        String url = ApiConfig.Url("index/handleChangeDemandApply");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Toast.makeText(OrderDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                loadData();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(OrderDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, true, "demand_id", "" + mTask.getDemandId(), "order_no", mTask.getOrderNo(), "title", mTask.getTitle(), "user_name", App.getInstance().getUserBean().getNckname(), "employer_uid", "" + mTask.getEmployerUid(), "operation", type);
    }

    @Override
    public void onRefresh() {
        // The pull gesture simply repeats the full load; the spinner is ended inside loadData's
        // callbacks.
        loadData();
    }

    @Override
    public void onMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancel, reloads the order. The bid and acceptance screens are
        // started for a result so that returning from them refreshes the state.
        loadData();
    }

    /**
     * A single handler for all eight clickable views wired by the binder; the view id selects the
     * action.
     */
    @OnClick({R.id.tv_order_status, R.id.ly_attachments_invoice, R.id.ly_attachments_contract, R.id.ly_attachments_order, R.id.ly_item_one,
            R.id.ly_item_two, R.id.ly_item_three, R.id.ly_item_four})
    public void onClick(View view) {
        // Every action needs a logged-in user. All later branches assume mUserBean is non-null,
        // and a loaded task.
        if (mUserBean == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (mTask == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_order_status:
                startActivity(new Intent(this, OrderProgressActivity.class).putExtra("task", mTask));
                break;
            case R.id.ly_attachments_invoice:
                // isInvoice 1 and 2 each open a fixed sample image; any other value does nothing.
                if (mTask.getIsInvoice() == 1) {
                    startActivity(new Intent(this, PreviewPhotoActivity.class).putExtra("id", R.drawable.pxwk_vat_invoice));
                } else if (mTask.getIsInvoice() == 2) {
                    startActivity(new Intent(this, PreviewPhotoActivity.class).putExtra("id", R.drawable.pxwk_ordinary_invoice));
                }
                break;
            case R.id.ly_attachments_contract:
                // The task's own contract page, keyed by demand id, opens only when isBid is 1 and
                // the user is the facilitator or the employer. Anyone else gets the generic
                // contract page.
                if (mUserBean != null && mTask.getIsBid() == 1 && (mUserBean.getId() == mTask.getFacilitatorUid() || mUserBean.getId() == mTask.getEmployerUid())) {
                    startActivity(new Intent(this, WebActivity.class).putExtra("title", "威客合同").putExtra("url", "http://walk.vendor.example/Contract/index?id=" + mTask.getDemandId()));
                } else {
                    startActivity(new Intent(this, WebActivity.class).putExtra("title", "威客合同").putExtra("url", "http://static.vendor.example/walk/contract/contract_mobile.html"));
                }
                break;
            case R.id.ly_attachments_order:
                if (mUserBean != null && mUserBean.getId() == mTask.getFacilitatorUid()) {
                    startActivity(new Intent(this, WebActivity.class).putExtra("title", "威客合同订单附件").putExtra("url", "http://walk.vendor.example/Contract/OrderAttachment?id=" + mTask.getDemandId()));
                }
                break;
            case R.id.ly_item_one:
                String url = ApiConfig.Url("collection/collectOrNot");
                // is_collect requests the opposite of the current state: 1 when not yet collected,
                // 0 to undo. On success the flag and icon flip locally without a reload.
                Utils.JavaHttp(url, new HttpCallback() {
                    @Override
                    public void onSuccee(String message, JSONObject content) {
                        Toast.makeText(OrderDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (isCollected) {
                            isCollected = false;
                            mIvCollect.setBackgroundResource(R.mipmap.pxwk_order_collect_defult);
                        } else {
                            isCollected = true;
                            mIvCollect.setBackgroundResource(R.mipmap.pxwk_order_collect_selected);
                        }
                    }

                    @Override
                    public void onAbnorma(int code, String message) {
                        Toast.makeText(OrderDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }, true, "demand_id", getIntent().getStringExtra("demand_id"), "is_collect", isCollected ? "0" : "1");
                break;
            case R.id.ly_item_two:
                // Chat is refused when the user owns the task; otherwise the employer's id, name
                // and image are passed to the chat screen.
                if (mUserBean.getId() == mTask.getEmployerUid()) {
                    Toast.makeText(this, "自己不能和自己聊天哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "onClick: " + mTask.getEmployerUid() + mTask.getEmployerName() + mTask.getEmployerHeadImg());

                // A network check runs before opening chat; without a connection only a toast is
                // shown.
                if (NetUtils.hasNetwork(this)) {
                    startActivity(new Intent(this, ChatActivity.class)
                            .putExtra("userId", mTask.getEmployerUid() + "")
                            .putExtra("userName", mTask.getEmployerName())
                            .putExtra("userImage", mTask.getEmployerHeadImg())
                    );
                } else {
                    Toast.makeText(this, "网络有点问题哟", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ly_item_three:
                deleteBid();
                break;
            case R.id.ly_item_four:
                switch (mTask.getState()) {
                    case 11:
                        // The owner cannot bid on their own task. Everyone else goes through the
                        // guarantee check, then the invoice check in startTaskBid.
                        if (mUserBean.getId() == mTask.getEmployerUid()) {
                            Toast.makeText(this, "自己不能给自己投标哟~", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        isGuarantee();
                        break;
                    case 12:/*申请验收*/
                    case 13:/*查看验收*/
                        // Relies on mBidPeople being set. fillData shows item four in these states
                        // only to the winner, so a click here implies a parsed winner.
                        startActivityForResult(new Intent(this, ApplyAcceptActivity.class)
                                .putExtra("demand_id", getIntent().getStringExtra("demand_id"))
                                .putExtra("employer_userid", mTask.getEmployerUid() + "")
                                .putExtra("price", mBidPeople.getPrice() + "PB")
                                .putExtra("description", mBidPeople.getDesc())
                                .putExtra("order_no", mTask.getOrderNo())
                                .putExtra("title", mTask.getTitle())
                                .putExtra("state", mTask.getState()), 0);

                        break;
                    case 14:/*评价*/
                    case 15:
                        // Evaluation is passed both the order and the winning bid.
                        intent = new Intent(this, EstimateActivity.class);

                        intent.putExtra("task", mTask);
                        intent.putExtra("bid", mBidPeople);
                        startActivity(intent);
                        break;
                    case 18:
                        // State 18 reopens the same change dialog that fillData shows on load.
                        showChange();
                        break;
                }
                break;
        }
    }

    /**
     * Asks for confirmation using the delete dialog layout. Only the confirm id sends the delete,
     * and success shows a fixed message and reloads the order.
     */
    private void deleteBid() {
        Utils.showDialog(this, 280, new Utils.OnDialog() {
            @Override
            public void onDialogSelect(@IdRes int id) {
                switch (id) {
                    case R.id.confirm:
                        String url = ApiConfig.Url("index/deleteBidInfo");
                        Utils.JavaHttp(url, new HttpCallback() {
                            @Override
                            public void onSuccee(String message, JSONObject content) {
                                Toast.makeText(OrderDetailsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                loadData();
                            }

                            @Override
                            public void onAbnorma(int code, String message) {
                                Toast.makeText(OrderDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }, true, "demand_id", mTask.getDemandId() + "");
                        break;
                }
            }
        }, R.layout.dialog_delete_order, R.id.confirm, R.id.cancel);
    }

    /**
     * Looks up the user's facilitator record. Only status 2 continues to startTaskBid; other
     * statuses get a toast, and a missing status key is only logged.
     */
    private void isGuarantee() {
        String url = ApiConfig.Url("facilitator/queryFacilitator");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    if (content.getString("status").equals("2")) {
                        startTaskBid();
                    } else {
                        Toast.makeText(OrderDetailsActivity.this, "请先进行雇主保障", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(OrderDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }

    /**
     * Orders with isInvoice 0 go straight to the bid screen, while invoice orders also need
     * ckState 2. The bid screen is started for a result so that returning reloads the order.
     */
    private void startTaskBid() {
        if (mTask.getIsInvoice() == 0) {
            startActivityForResult(new Intent(this, TaskBidActivity.class)
                    .putExtra("OrderInfo", mTask), 0);
        } else {
            if (mTask.getCkState() == 2) {
                startActivityForResult(new Intent(this, TaskBidActivity.class)
                        .putExtra("OrderInfo", mTask), 0);
            } else {
                Toast.makeText(this, "该订单需要发票，请加入创客伙伴。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
