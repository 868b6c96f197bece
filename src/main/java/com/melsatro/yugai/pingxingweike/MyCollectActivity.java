/*
 * Shows the user's collected orders in a RecyclerView inside a pull-to-refresh PullLayout,
 * filtered by three drop-down menus for state, sort and type. Each menu choice updates a pair of
 * fields, a string sent to the server and the index of the chosen menu row, and then reloads the
 * first page through getData. getData posts to the collection endpoint and either replaces or
 * appends to datas, the list the adapter shares by reference, so each change to datas is followed
 * by notifyDataSetChanged. A long press deletes a collection after a dialog confirm, and a tap
 * opens the order's details.
 */
package com.melsatro.yugai.pingxingweike;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.adapter.MyCollectAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.Order;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.melsatro.yugai.pingxingweike.widget.PullLayout;
import com.melsatro.yugai.pingxingweike.widget.YGCollectMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity implements YGCollectMenu.OnMenuClickListener, MyCollectAdapter.OnLongItemClickListener, PullLayout.OnRefreshListener, MyCollectAdapter.OnItemClickListener {


    private static final String TAG = "MyCollectActivity";
    @Bind(R.id.ly_state)
    LinearLayout mLyState;
    @Bind(R.id.ly_sort)
    LinearLayout mLySort;
    @Bind(R.id.ly_type)
    LinearLayout mLyType;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.tv_line_one)
    TextView mTvLineOne;
    @Bind(R.id.tv_line_two)
    TextView mTvLineTwo;
    @Bind(R.id.ly_ikon)
    LinearLayout mLyIkon;
    @Bind(R.id.pull)
    PullLayout mPull;

    /**
     * Filter values sent as request parameters; an empty string means no filter on that field.
     */
    String sort = "";
    String isEfficent = "";
    String parentId = "";

    /**
     * Index of the chosen row in each menu, or -1 when none. It is handed to YGCollectMenu as the
     * current selection and compared in onMenuClick so that a second tap on the same row clears
     * the filter.
     */
    int select_sort = -1;
    int select_isEfficent = -1;
    int select_parentId = -1;

    /**
     * The adapter is built with this same list instance, and getData and the delete callback
     * change it in place.
     */
    List<Order> datas = new ArrayList<Order>();
    MyCollectAdapter mAdapter = new MyCollectAdapter(this, datas);

    @Override
    int getLayout() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        mList.setLayoutManager(new LinearLayoutManager(this));
        mPull.setOnRefreshListener(this);
        mList.setAdapter(mAdapter);
        mAdapter.setOnLongItemClickListener(this);
        mAdapter.setOnItemClickListener(this);
        // First load: 10 items from offset 0 with no filters; first=true lets a failed load with
        // no items replace the whole screen.
        getData(0, 10, sort, isEfficent, parentId, false, true);
    }

    /**
     * now is the start offset and cnt the page size; isMore appends instead of replacing, and
     * first only changes what a failure with an empty list shows.
     */
    private void getData(int now, int cnt, String sort, String isEfficent, String parentId, final boolean isMore, final boolean first) {

        String url = ApiConfig.Url("collection/myCollection");
        // Utils.JavaHttp takes the url, the callback, a boolean, then alternating key and value
        // strings: start and cnt carry the paging, and for each filter a null value also nulls its
        // key. The three filter fields are only ever set to non-null strings, so all three pairs
        // are sent, with empty values when unset.
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    JSONArray array = content.getJSONArray("list");
                    // A refresh or filter change (isMore false) drops the old rows before adding
                    // the new page; a load-more keeps them.
                    if (!isMore)
                        datas.clear();
                    for (int i = 0; i < array.length(); i++) {
                        datas.add(Utils.jsonBean(array.getJSONObject(i), Order.class));
                    }
                    // Any successful response hides the inline empty layout, even when the
                    // returned list is empty.
                    mLyIkon.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    // Ends both the refresh and the load-more indicator so PullLayout can take the
                    // next gesture.
                    mPull.comleteAll();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(MyCollectActivity.this, message, Toast.LENGTH_SHORT).show();
                if (mAdapter != null) {
                    if (!isMore)
                        datas.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // On the first load the activity's whole content view is swapped for the view
                // built by Utils.getIkonView, so the bound list and pull layout are no longer on
                // screen. Later failures only reveal mLyIkon: for instance, a failed refresh with
                // isMore false clears datas, the count drops to 0, first is false, and mLyIkon is
                // shown.
                if (mAdapter.getItemCount() == 0) {
                    if (first) {
                        setContentView(Utils.getIkonView(MyCollectActivity.this, R.mipmap.pxwk_ikon_e, "您还没有收藏哟~", false));
                    } else {
                        mLyIkon.setVisibility(View.VISIBLE);
                    }
                }
                mPull.comleteAll();
            }
        }, true, "start", now + "", "cnt", cnt + "",
                sort == null ? null : "sort", sort,
                isEfficent == null ? null : "isEfficent", isEfficent,
                parentId == null ? null : "parentId", parentId);
    }

    /**
     * Each bar colors its label (child 0) with the primary color and swaps its arrow (child 1) to
     * the white icon, then opens a YGCollectMenu anchored on the bar with the current selection
     * index. onDismiss reverts both, and the cast expects child 0 to be a TextView.
     */
    @OnClick({R.id.ly_state, R.id.ly_sort, R.id.ly_type})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ly_state: {
                ((TextView) mLyState.getChildAt(0)).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mLyState.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_white);
                new YGCollectMenu(this, view, YGCollectMenu.Item.STATE, select_isEfficent)
                        .setOnMenuClickListener(MyCollectActivity.this);
            }
            break;
            case R.id.ly_sort: {
                ((TextView) mLySort.getChildAt(0)).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mLySort.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_white);
                new YGCollectMenu(this, view, YGCollectMenu.Item.SORT, select_sort)
                        .setOnMenuClickListener(MyCollectActivity.this);
            }
            break;
            case R.id.ly_type: {
                ((TextView) mLyType.getChildAt(0)).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mLyType.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_white);
                new YGCollectMenu(this, view, YGCollectMenu.Item.TYPE, select_parentId)
                        .setOnMenuClickListener(MyCollectActivity.this);
            }
            break;
        }

    }

    /**
     * Tapping the row that is already chosen clears that filter (value "" and index -1), while any
     * other row selects it. STATE and SORT send the row index itself as the value: picking row 2
     * of SORT sets sort to "2" and select_sort to 2.
     */
    @Override
    public void onMenuClick(YGCollectMenu.Item tag, int position) {
        switch (tag) {
            case STATE: {
                if (select_isEfficent == position) {
                    isEfficent = "";
                    select_isEfficent = -1;
                } else {
                    isEfficent = "" + position;
                    select_isEfficent = position;
                }
            }
            break;
            case SORT: {
                if (select_sort == position) {
                    sort = "";
                    select_sort = -1;
                } else {
                    sort = position + "";
                    select_sort = position;
                }
            }
            break;
            case TYPE: {
                if (select_parentId == position) {
                    select_parentId = -1;
                    parentId = "";
                } else {
                    // TYPE rows map to fixed parentId values: 0 to "9", 1 to "10", 2 to "11", 3 to
                    // "8", 4 to "31". A position outside 0 to 4 keeps the previous parentId but
                    // still records the index.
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
            }
            break;
        }
        // Every menu choice reloads the first page with first=false, so a failure that leaves the
        // list empty shows mLyIkon instead of replacing the screen.
        getData(0, 10, sort, isEfficent, parentId, false, false);
    }

    /**
     * Restores the bar's dark gray label and blue arrow, undoing the highlight set in onClick.
     */
    @Override
    public void onDismiss(YGCollectMenu.Item tag) {
        switch (tag) {
            case STATE: {
                ((TextView) mLyState.getChildAt(0)).setTextColor(ContextCompat.getColor(this, R.color.darkgray));
                mLyState.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_blue);
            }
            break;
            case SORT: {
                ((TextView) mLySort.getChildAt(0)).setTextColor(ContextCompat.getColor(this, R.color.darkgray));
                mLySort.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_blue);
            }
            break;
            case TYPE: {
                ((TextView) mLyType.getChildAt(0)).setTextColor(ContextCompat.getColor(this, R.color.darkgray));
                mLyType.getChildAt(1).setBackgroundResource(R.mipmap.pxwk_drop_down_blue);
            }
            break;
        }
    }

    /**
     * Fades a view's background from dark gray through light gray to white over 400 ms.
     * ArgbEvaluator makes the int animation blend each color channel instead of the packed
     * integers.
     */
    private void animColor(View view) {
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(view, "backgroundColor",
                ContextCompat.getColor(this, R.color.darkgray),
                ContextCompat.getColor(this, R.color.lightgray),
                ContextCompat.getColor(this, R.color.white));
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setDuration(400);
        colorAnim.start();
    }

    /**
     * Shows the delete dialog built from dialog_delete with its confirm and cancel ids; only the
     * confirm id sends a delete request, and any other id does nothing here.
     */
    @Override
    public void onItemLongClick(final int position) {
        Utils.showDialog(this, 230, new Utils.OnDialog() {
            @Override
            public void onDialogSelect(@IdRes int id) {
                switch (id) {
                    case R.id.confirm: {
                        // The Order is read when confirm is pressed and kept for the callback, so
                        // removal goes by object even if positions shift while the request runs.
                        final Order order = datas.get(position);
                        String url = ApiConfig.Url("FacilitatorCollectionDelete");
                        Utils.JavaHttp(url, new HttpCallback() {
                            @Override
                            public void onSuccee(String message, JSONObject content) {
                                // The order captured when the long press happened is removed, and
                                // only after the server confirms the delete.
                                datas.remove(order);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onAbnorma(int code, String message) {
                                Toast.makeText(MyCollectActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }, true, "id", order.getCollectionId());
                    }
                    break;
                }
            }
        }, R.layout.dialog_delete, R.id.confirm, R.id.cancel);
    }

    /**
     * Opens OrderDetailsActivity, passing the tapped order's demand id as the string extra
     * "demand_id".
     */
    @Override
    public void onItemClick(final int position) {
        Log.i(TAG, "onItemClick: " + datas.get(position));
        startActivity(new Intent(MyCollectActivity.this, OrderDetailsActivity.class)
                .putExtra("demand_id", datas.get(position).getDemandId() + ""));
    }

    /**
     * A pull-down refresh reloads 10 items from offset 0 with the current filters.
     */
    @Override
    public void onRefresh() {
        getData(0, 10, sort, isEfficent, parentId, false, false);
    }

    /**
     * Load-more uses the current item count as the offset and asks for 5 more: with 10 rows shown
     * it sends start=10, cnt=5 and appends the result.
     */
    @Override
    public void onMore() {
        getData(mAdapter.getItemCount(), 5, sort, isEfficent, parentId, true, false);
    }
}
