/*
 * Fetches the progress records of the task passed in the task extra, sending its demand id, and
 * lists them through OrderProgressAdapter. Each record is reduced to a map of create_time and
 * operation and appended to datas, the list the adapter was built with; the adapter is notified
 * once after parsing.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.melsatro.yugai.pingxingweike.adapter.OrderProgressAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.Task;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The progress steps of the task in extra "task".
 */
public class OrderProgressActivity extends BaseActivity {

    List<Map<String, String>> datas = new ArrayList<>();
    OrderProgressAdapter mAdapter;

    @Override
    int getLayout() {
        return R.layout.activity_order_progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("订单进度");
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(mAdapter = new OrderProgressAdapter(datas, this));
        // The task extra must be present, since its demand id is read without a check when the
        // request is built.
        Task task = (Task) getIntent().getSerializableExtra("task");
        Utils.JavaHttp(ApiConfig.Url("index/queryOrderProgress"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                // A record missing a key ends parsing at that point; records added before it stay
                // and are shown, because the notify call runs after the catch.
                try {
                    JSONArray array = content.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("create_time", object.getString("create_time"));
                        map.put("operation", object.getString("operation"));
                        // Records keep the server's order; datas is filled only here, once for
                        // each onCreate.
                        datas.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(OrderProgressActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true, "demand_id", task.getDemandId() + "");
    }
}
