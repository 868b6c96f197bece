/*
 * Task list tab of the home screen. It shows Task entries from the index/queryIndexTask endpoint
 * in a RecyclerView, with pull-to-refresh, load-more and three drop-down filters. Each filter
 * keeps two values: the selected menu position, with -1 for none, and the string sent to the
 * server, empty for none. Picking a menu entry updates both values, relabels the header and
 * reloads the first page. getDatas fills the shared datas list, and a failed first page can reset
 * every filter and fetch again.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.melsatro.yugai.pingxingweike.OrderDetailsActivity;
import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.adapter.HomeTaskAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.callback.ItemClickListener;
import com.melsatro.yugai.pingxingweike.entity.Task;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.melsatro.yugai.pingxingweike.widget.PullLayout;
import com.melsatro.yugai.pingxingweike.widget.YGCollectMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTask extends BaseFragment implements YGCollectMenu.OnMenuClickListener, ItemClickListener, PullLayout.OnRefreshListener {
    @Bind(R.id.ly_state)
    LinearLayout mLyState;
    @Bind(R.id.tv_line_one)
    TextView mTvLineOne;
    @Bind(R.id.ly_sort)
    LinearLayout mLySort;
    @Bind(R.id.tv_line_two)
    TextView mTvLineTwo;
    @Bind(R.id.ly_type)
    LinearLayout mLyType;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.pull)
    PullLayout mPull;
    @Bind(R.id.tv_prompt)
    TextView mTvPrompt;
    /**
     * Cleared for a first-page load, appended to for load-more, and indexed by onItemClick with
     * the adapter's positions.
     */
    List<Task> datas = new ArrayList<>();
    HomeTaskAdapter mAdapter;

    /***
     * 是否中标
     */
    String is_bid = "";
    /***
     * 按金额排序
     */
    String moneySort = "";
    /***
     * 按大类排序
     */
    String parentId = "";

    /**
     * 选择的状态
     ***/
    int select_bid = -1;
    /**
     * -1 means nothing chosen; any other value is the menu position last picked, passed back to
     * YGCollectMenu as the current choice.
     */
    int select_moneySort = -1;
    int select_parentId = -1;

    @Override
    int getLayout() {
        return R.layout.fragment_home_task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list, adapter and item listener are set before the first fetch, so a reply always
        // has an adapter to notify.
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HomeTaskAdapter(datas, getActivity());
        mList.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        // First page: start 0, count 10, with the current filters, which are all empty at this
        // point.
        getDatas(0, 10, is_bid, parentId, moneySort, false);
        mPull.setOnRefreshListener(this);
    }


    /**
     * Requests cnt tasks from offset now with the given filters; isMore decides whether the reply
     * is appended to datas or replaces it.
     */
    private void getDatas(final int now, final int cnt, String isBid, String parentId, String moneySort, final boolean isMore) {
        String url = ApiConfig.Url("index/queryIndexTask");
        // The trailing arguments are key/value pairs, and a null value also makes its key null;
        // this class keeps its filters as empty strings, never null.
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {

                try {
                    // A reply without a list array throws JSONException, which is only printed, so
                    // datas and the pull state stay as they were.
                    JSONArray array = content.getJSONArray("list");
                    if (!isMore) {//不是更多，重置数据
                        datas.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        Log.d("HomeTask", "array.getJSONObject(i):" + array.getJSONObject(i));
                        datas.add(Utils.jsonBean(array.getJSONObject(i), Task.class));
                    }
                    mAdapter.notifyDataSetChanged();
                    // The reply can arrive after unbind has nulled mPull, so it is checked before
                    // the pull state is completed.
                    if (mPull != null) {
                        mPull.comleteAll();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAbnorma(int code, String message) {
                // The reply can arrive after the view is unbound and the fragment has left.
                if (mPull == null) {
                    return;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                if (mAdapter != null) {
                    if (!isMore) {
                        datas.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                    mPull.comleteAll();
                }
                // On a failed first page, show the prompt for one second and, when a filter was
                // set, reset every filter and request again unfiltered.
                if (now == 0) {
                    mTvPrompt.setVisibility(View.VISIBLE);
                    // Example: is_bid "1" with the other two empty joins to "1", which is not
                    // empty, so the filters are reset. When all three are empty the failed request
                    // was already unfiltered and nothing is retried, and this also stops the retry
                    // from repeating.
                    if (!(isBid + parentId + moneySort).isEmpty()) {
                        resetFilters();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view may be unbound during the one-second delay.
                            if (mTvPrompt != null) {
                                mTvPrompt.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                }
            }
        }, false,
                "start", now + "",
                "cnt", cnt + "",
                isBid == null ? null : "is_bid", isBid,
                moneySort == null ? null : "sort", moneySort,
                parentId == null ? null : "parentId", parentId);

    }

    /**
     * Clears both values of every filter, restores the three default header labels and reloads the
     * first page without filters.
     */
    private void resetFilters() {
        select_bid = -1;
        select_moneySort = -1;
        select_parentId = -1;
        is_bid = "";
        moneySort = "";
        parentId = "";
        ((TextView) mLyState.getChildAt(0)).setText("综合排序");
        ((TextView) mLySort.getChildAt(0)).setText("中标筛选");
        ((TextView) mLyType.getChildAt(0)).setText("类目筛选");
        getDatas(0, 10, is_bid, parentId, moneySort, false);
    }


    /**
     * Highlights the tapped header (primary text colour, white arrow) and opens its menu with the
     * current selection; onDismiss restores the idle look.
     */
    @OnClick({R.id.ly_state, R.id.ly_sort, R.id.ly_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_state:
                ((TextView) mLyState.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                mLyState.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_white);
                // The STATE menu holds the money sorts and the SORT menu the bid states.
                new YGCollectMenu(getActivity(), view, YGCollectMenu.Item.STATE, select_moneySort).setOnMenuClickListener(this);
                break;
            case R.id.ly_sort:
                ((TextView) mLySort.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                mLySort.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_white);
                new YGCollectMenu(getActivity(), view, YGCollectMenu.Item.SORT, select_bid).setOnMenuClickListener(this);
                break;
            case R.id.ly_type:
                ((TextView) mLyType.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                mLyType.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_white);
                new YGCollectMenu(getActivity(), view, YGCollectMenu.Item.TYPE, select_parentId).setOnMenuClickListener(this);
                break;
        }
    }


    /**
     * Choosing the entry that is already selected clears that filter; otherwise the position is
     * stored and turned into the server value. Every branch reloads page one from offset 0.
     */
    @Override
    public void onMenuClick(YGCollectMenu.Item item, int position) {
        switch (item) {
            case STATE:
                if (select_moneySort == position) {
                    select_moneySort = -1;
                    moneySort = "";
                } else {
                    // Position 0 is the default order and sends no sort. Positions 1 and 2 send
                    // "0" and "1"; for example, position 2 gives "1" and the label for descending
                    // order.
                    if (position == 0) {
                        moneySort = "";
                    } else {
                        moneySort = position - 1 + "";
                    }

                    select_moneySort = position;
                }
                if (select_moneySort == 1) {
                    ((TextView) mLyState.getChildAt(0)).setText("金额升序");
                } else if (select_moneySort == 2) {
                    ((TextView) mLyState.getChildAt(0)).setText("金额降序");
                } else {
                    ((TextView) mLyState.getChildAt(0)).setText("综合排序");
                }
                break;
            case SORT:
                if (select_bid == position) {
                    select_bid = -1;
                    is_bid = "";
                } else {
                    // The bid filter sends the position unchanged: 0 gives "0" (not won) and 1
                    // gives "1" (won).
                    is_bid = position + "";
                    select_bid = position;
                }
                if (select_bid == 0) {
                    ((TextView) mLySort.getChildAt(0)).setText("未中标");
                } else if (select_bid == 1) {
                    ((TextView) mLySort.getChildAt(0)).setText("已中标");
                } else {
                    ((TextView) mLySort.getChildAt(0)).setText("中标筛选");
                }
                break;
            case TYPE:
                if (select_parentId == position) {
                    select_parentId = -1;
                    parentId = "";
                } else {
                    // Category positions map to fixed parentId values; for example, position 3
                    // gives "8". Any position outside 0–4 keeps the previous parentId but is still
                    // stored in select_parentId, and the label then falls back to the default.
                    switch (position) {
                        case 0:
                            parentId = "9";
                            break;
                        case 1:
                            parentId = "10";
                            break;
                        case 2:
                            parentId = "11";
                            break;
                        case 3:
                            parentId = "8";
                            break;
                        case 4:
                            parentId = "31";
                            break;
                    }
                    select_parentId = position;
                }
                if (select_parentId == 0) {
                    ((TextView) mLyType.getChildAt(0)).setText("效果图制作");
                } else if (select_parentId == 1) {
                    ((TextView) mLyType.getChildAt(0)).setText("施工图设计");
                } else if (select_parentId == 2) {
                    ((TextView) mLyType.getChildAt(0)).setText("BIM设计");
                } else if (select_parentId == 3) {
                    ((TextView) mLyType.getChildAt(0)).setText("动画及多媒体");
                } else if (select_parentId == 4) {
                    ((TextView) mLyType.getChildAt(0)).setText("摄影/摄像");
                } else {
                    ((TextView) mLyType.getChildAt(0)).setText("类目筛选");
                }
                break;
        }
        getDatas(0, 10, is_bid, parentId, moneySort, false);
    }

    /**
     * Puts the header of the closed menu back to its idle look: dark gray text and a blue arrow.
     */
    @Override
    public void onDismiss(YGCollectMenu.Item item) {
        switch (item) {
            case STATE:
                ((TextView) mLyState.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity(), R.color.darkgray));
                mLyState.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_blue);
                break;
            case SORT:
                ((TextView) mLySort.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity(), R.color.darkgray));
                mLySort.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_blue);
                break;
            case TYPE:
                ((TextView) mLyType.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity(), R.color.darkgray));
                mLyType.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_blue);
                break;
        }
    }

    /**
     * Fades the view's background from dark gray to white in 200 ms. ArgbEvaluator blends each
     * colour channel separately, while plain int interpolation would blend the packed colour
     * values as one number.
     */
    private void animColor(View view) {
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(view, "backgroundColor", ContextCompat.getColor(getActivity(), R.color.darkgray),
                ContextCompat.getColor(getActivity(), R.color.white));
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setDuration(200);
        colorAnim.start();
    }

    /**
     * Opens order details for the tapped task and passes its demand id as a string extra; with no
     * network connection only a toast is shown.
     */
    @Override
    public void onItemClick(View view, int postion) {
        Log.d("HomeTask", "postion:" + postion);
        if (EaseCommonUtils.isNetWorkConnected(getContext())) {
            // The startActivity override in BaseFragment starts the activity through the host
            // activity.
            startActivity(new Intent(getActivity(), OrderDetailsActivity.class).putExtra("demand_id", "" + datas.get(postion).getDemandId()));
        } else {
            Toast.makeText(getActivity(), "网络出现问题", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemLongClick(View view, int postion) {

    }

    @Override
    public void onItemSubViewClick(View view, int postion) {

    }

    /**
     * Reloads the first 10 tasks with the current filters and replaces the list.
     */
    @Override
    public void onRefresh() {
        getDatas(0, 10, is_bid, parentId, moneySort, false);
    }

    @Override
    public void onMore() {
        // Loads 5 more tasks, using the adapter's item count as the offset; for example, 10 shown
        // rows give start=10. The results are appended.
        getDatas(mAdapter.getItemCount(), 5, is_bid, parentId, moneySort, true);
    }


}
