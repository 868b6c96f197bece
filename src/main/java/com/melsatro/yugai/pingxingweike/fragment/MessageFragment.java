/*
 * Lists the signed-in user's system messages in a RecyclerView and keeps MainActivity's unread
 * badge in step. loadData runs on resume and when the pager shows the page; it either resets to
 * the guest state or fetches the list, rebuilds the adapter and reports the unread count. Tapping
 * an unread row marks it read and reloads. The edit button toggles a checkbox mode whose
 * selections are kept partly in the row views and partly in the checked set, and delete() merges
 * both into the id list.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatro.yugai.pingxingweike.MainActivity;
import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.adapter.MessageAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.Message;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.melsatro.yugai.pingxingweike.widget.YGCheckBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * System messages: tap marks read; edit mode shows the checkboxes for select-all and delete.
 */
public class MessageFragment extends BaseFragment implements MessageAdapter.OnItemClickListener, View.OnClickListener {

    RecyclerView mList;
    TextView mTvEdit;
    TextView mTvSelectAll;
    TextView mTvDelete;
    TextView mTvLogin;
    MessageAdapter mAdapter;
    /**
     * Passed to each new adapter; loadData clears and refills this list in place rather than
     * replacing it.
     */
    List<Message> datas = new ArrayList<>();
    boolean isEdit;
    /**
     * Check state of rows that have no bound view (after select-all, or scrolled away); bound rows
     * are read from their own checkbox, since the adapter keeps its map to itself.
     */
    Set<Integer> checked = new HashSet<>();

    @Override
    int getLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Setup runs only while mList is still null, so the listeners and the layout manager are
        // attached once.
        if (mList == null) {
            mList = (RecyclerView) rootView.findViewById(R.id.list);
            mTvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
            mTvSelectAll = (TextView) rootView.findViewById(R.id.tv_select_all);
            mTvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
            mTvLogin = (TextView) rootView.findViewById(R.id.tv_login);
            mTvEdit.setOnClickListener(this);
            mTvSelectAll.setOnClickListener(this);
            mTvDelete.setOnClickListener(this);
            mTvLogin.setOnClickListener(this);
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // A row leaving the window has its checkbox copied into checked, so its state
                    // survives after the view is reused; positions below 0 belong to rows no
                    // longer in the adapter and are skipped.
                    int position = mList.getChildAdapterPosition(view);
                    if (position >= 0) {
                        mark(position, ((YGCheckBox) view.findViewById(R.id.cb_remove)).isChecked());
                    }
                }
            });
            setAdapter();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page in a pager can become visible without onResume; the null and isAdded checks skip
        // hints that arrive before the view exists or after the fragment is detached.
        if (isVisibleToUser && mList != null && isAdded()) {
            loadData();
        }
    }

    /**
     * A new adapter for each load or mode switch, so check states never outlive their rows.
     */
    private void setAdapter() {
        mAdapter = new MessageAdapter(getActivity(), "message", datas, isEdit);
        mAdapter.setOnItemClickListener(this);
        mList.setAdapter(mAdapter);
        // Clearing here keeps indexes from an earlier list or mode from being counted by delete().
        checked.clear();
        mTvEdit.setText(isEdit ? "完成" : "编辑");
        mTvSelectAll.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mTvDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Positions are stored, not message ids, so the set holds only for the current order of datas.
     */
    private void mark(int position, boolean isChecked) {
        if (isChecked) {
            checked.add(position);
        } else {
            checked.remove(position);
        }
    }

    private void setNumber(int number) {
        // The badge lives on MainActivity, and under any other host the count is dropped.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMessageNumber(number);
        }
    }

    private void loadData() {
        boolean guest = App.getInstance().getUserBean() == null;
        mTvLogin.setVisibility(guest ? View.VISIBLE : View.GONE);
        mList.setVisibility(guest ? View.GONE : View.VISIBLE);
        mTvEdit.setVisibility(guest ? View.GONE : View.VISIBLE);
        // When signed out, the list empties, edit mode ends and the badge goes to 0 without a
        // request.
        if (guest) {
            datas.clear();
            isEdit = false;
            setAdapter();
            setNumber(0);
            return;
        }
        Utils.JavaHttp(ApiConfig.Url("message/queryMessage"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                // The reply can arrive after the fragment is detached, and then nothing is
                // touched.
                if (!isAdded()) {
                    return;
                }
                datas.clear();
                try {
                    JSONArray array = content.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        datas.add(Utils.jsonBean(array.getJSONObject(i), Message.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setAdapter();
                // A missing "unread" key reads as 0.
                setNumber(content.optInt("unread"));
            }

            @Override
            public void onAbnorma(int code, String message) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }, true, "start", "0", "cnt", "50");
    }

    @Override
    public void onItemClick(int position) {
        // An already-read message needs no request, so the tap does nothing.
        if (datas.get(position).isRead()) {
            return;
        }
        Utils.JavaHttp(ApiConfig.Url("message/readMessage"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                if (isAdded()) {
                    // Reloading refreshes both the row's read state and the badge count from the
                    // server.
                    loadData();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }, true, "id", datas.get(position).getId() + "");
    }

    @Override
    public void onCheckedChange(int position, boolean checked) {
        mark(position, checked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                Utils.toLogini(getActivity());
                break;
            case R.id.tv_edit:
                // Each toggle builds a fresh adapter, which clears all check marks.
                isEdit = !isEdit;
                setAdapter();
                break;
            case R.id.tv_select_all:
                mAdapter.selectAll();
                // The adapter updates its own rows; adding every index here also covers rows that
                // have no view yet.
                for (int i = 0; i < datas.size(); i++) {
                    checked.add(i);
                }
                break;
            case R.id.tv_delete:
                delete();
                break;
        }
    }

    private void delete() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            RecyclerView.ViewHolder vh = mList.findViewHolderForAdapterPosition(i);
            // A bound row's checkbox wins over the set, and rows without a holder fall back to
            // checked.
            boolean isChecked = vh != null ? ((YGCheckBox) vh.itemView.findViewById(R.id.cb_remove)).isChecked() : checked.contains(i);
            if (isChecked) {
                // Ids are joined with commas, e.g. checked messages 7 and 9 give "7,9".
                ids.append(ids.length() > 0 ? "," : "").append(datas.get(i).getId());
            }
        }
        if (ids.length() == 0) {
            Toast.makeText(getActivity(), "请选择要删除的消息", Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.JavaHttp(ApiConfig.Url("message/deleteMessage"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                if (isAdded()) {
                    // Edit mode is left before reloading, so the rebuilt adapter shows no
                    // checkboxes.
                    isEdit = false;
                    loadData();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }, true, "ids", ids.toString());
    }
}
