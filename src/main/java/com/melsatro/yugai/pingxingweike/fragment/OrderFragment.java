/*
 * Lists the facilitator's orders of one type, ongoing or completed, in a RecyclerView inside a
 * PullLayout that drives refresh and load-more. The type travels in the fragment arguments.
 * onViewCreated reads it back, attaches a MyCollectAdapter over the shared datas list and fetches
 * the first ten orders. getDatas posts to collection/myOrder; on success it replaces or extends
 * datas, redraws the list and stops the pull indicator. On a failed first request with nothing
 * loaded, it adds an empty-state view. Tapping a row opens OrderDetailsActivity with that order's
 * demand id.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatro.yugai.pingxingweike.OrderDetailsActivity;
import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.adapter.MyCollectAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.Order;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.melsatro.yugai.pingxingweike.widget.PullLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements MyCollectAdapter.OnItemClickListener, PullLayout.OnRefreshListener {

    @Override
    public void onItemClick(int position) {
        // position indexes datas, the list the adapter was built on, and the demand id is sent as
        // a string.
        startActivity(new Intent(getActivity(), OrderDetailsActivity.class)
                .putExtra("demand_id", datas.get(position).getDemandId() + ""));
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

    @Bind(R.id.list)
    RecyclerView mList;

    @Bind(R.id.pull)
    PullLayout mPull;

    @Override
    int getLayout() {
        return R.layout.fragment_order;
    }

    public enum OrderType {
        ING,
        OVER
    }

    OrderType mOrderType;

    /**
     * For the system, which recreates the fragment; the type comes back from the arguments.
     */
    public OrderFragment() {
    }

    /**
     * Storing the type in the arguments lets it survive when the system recreates the fragment
     * through the no-argument constructor.
     */
    public OrderFragment(OrderType type) {
        this.mOrderType = type;
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        setArguments(args);
    }

    MyCollectAdapter mAdapter;
    /**
     * Stays true until the first reply is handled, which keeps the empty-state view from being
     * added more than once.
     */
    boolean isFirst = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type is read from the arguments rather than the field, because the field is empty
        // after the fragment is recreated.
        mOrderType = (OrderType) getArguments().getSerializable("type");
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(mAdapter = new MyCollectAdapter(getActivity(), datas));
        getDatas(0, 10, false);
        mPull.setOnRefreshListener(this);
    }

    /**
     * This list is shared with the adapter, which reads it directly, so changes become visible
     * only after notifyDataSetChanged.
     */
    List<Order> datas = new ArrayList<>();

    private void getDatas(int now, int cnt, final boolean isMore) {
        String type = null;
        // ING maps to "0" and OVER maps to "1" for isCompleted; a null type stays null.
        if (mOrderType == OrderType.ING) {
            type = "0"; //未完成
        } else if (mOrderType == OrderType.OVER) {
            type = "1"; //已完成
        }
        // The arguments after the flag are key-value pairs: start, cnt, isCompleted, and identity
        // fixed to facilitator.
        Utils.JavaHttp(ApiConfig.Url("collection/myOrder"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    JSONArray array = content.getJSONArray("list");
                    // A refresh replaces the list contents, while load-more appends to them.
                    if (!isMore) {
                        datas.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        datas.add(Utils.jsonBean(array.getJSONObject(i), Order.class));
                    }
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setOnItemClickListener(OrderFragment.this);
                    isFirst = false;
                    // Ends the refresh or load-more indicator after a parsed response, while the
                    // view is still bound.
                    if (mPull != null) {
                        mPull.comleteAll();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                // The reply can arrive after the view is unbound.
                if (mPull == null) {
                    return;
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // The empty-state view is added only when the first request fails and leaves no
                // items.
                if (mAdapter.getItemCount() == 0 && isFirst) {
                    getRootView().addView(Utils.getIkonView(getActivity(), R.mipmap.pxwk_ikon_d, "没有订单哟~", true));
                    isFirst = false;
                }
                mPull.comleteAll();
            }
        }, true, "start", now + "", "cnt", cnt + "", "isCompleted", type, "identity", "facilitator");
    }

    @Override
    public void onRefresh() {
        getDatas(0, 10, false);
    }

    @Override
    public void onMore() {
        // Load-more starts at the current item count and asks for five more: with 10 shown, it
        // requests start 10 and cnt 5.
        getDatas(mAdapter.getItemCount(), 5, true);
    }
}
