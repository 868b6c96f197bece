/*
 * Shows the user's balance and a pageable list of wallet records, and opens the recharge and
 * withdraw screens. onCreate binds the views, formats the balance from the cached user bean, gives
 * the adapter the shared datas list and asks for the first page. onCreate, pull-to-refresh and
 * every activity result reload from offset 0 with 10 rows and replace the list; load-more appends
 * 5 rows, using the current item count as the offset. loadData changes datas in place and then
 * calls notifyDataSetChanged. A withdraw tap first needs a safe phone, then asks the server for
 * bank info to tell WithdrawActivity whether it exists.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.adapter.WalletAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.MyRecord;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.melsatro.yugai.pingxingweike.widget.PullLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements PullLayout.OnRefreshListener {

    private static final String TAG = "WalletActivity";
    /**
     * The adapter holds this same list object, so it is cleared and filled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    List<MyRecord> datas = new ArrayList<>();
    @Bind(R.id.tv_money_number)             //现金数额
            TextView mTvMoneyNumber;
    @Bind(R.id.bt_recharge)
    Button mBtRecharge;
    @Bind(R.id.bt_withdraw)
    Button mBtWithdraw;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.pull)
    PullLayout mPull;
    WalletAdapter mAdapter;

    @Override
    int getLayout() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The pattern always gives at least one integer digit and exactly two decimals, for
        // example 0.3 becomes "0.30" and 1234.5 becomes "1234.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        mTvMoneyNumber.setText(df.format(App.getInstance().getUserBean().getMoney_PB()) + "");
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WalletAdapter(this, datas);
        mList.setAdapter(mAdapter);
        mPull.setOnRefreshListener(this);
        // First page: start 0, 10 rows, replacing any rows already shown.
        loadData(0, 10, false);
    }

    /**
     * now is the start offset and cnt is the row count; isMore false replaces the
     * list, true appends to it.
     */
    private void loadData(int now, int cnt, final boolean isMore) {
        String url = ApiConfig.Url("wallet/myWallet");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Log.i(TAG, "onSuccee: " + content);
                // A refresh empties the list before parsing, so the new page replaces the old rows
                // instead of being added to them.
                if (!isMore) {
                    datas.clear();
                }
                try {
                    // The response content must hold a "list" array; if it is missing, a
                    // JSONException is thrown and caught below.
                    JSONArray array = content.getJSONArray("list");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            datas.add(Utils.jsonBean(array.getJSONObject(i), MyRecord.class));
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(WalletActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                    mPull.comleteAll();
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onAbnorma(final int code, final String message) {
                Toast.makeText(WalletActivity.this, message, Toast.LENGTH_SHORT).show();
                // On an error, a refresh empties the list, while a load-more keeps the rows
                // already shown.
                if (mAdapter != null) {
                    if (!isMore) {
                        datas.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                }
                mPull.comleteAll();
            }
        }, true,
                "start", now + "",
                "cnt", cnt + "");

    }

    /**
     * Any success response counts as bank info being present and passes hasInfo "yes"; any
     * abnormal response passes "no". Request code 0 brings control back to onActivityResult.
     */
    private void getUserBankInfo() {
        String url = ApiConfig.Url("userExpand/queryUserBank");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                startActivityForResult(new Intent(WalletActivity.this, WithdrawActivity.class).putExtra("hasInfo", "yes"), 0);
            }

            @Override
            public void onAbnorma(final int code, final String message) {
                startActivityForResult(new Intent(WalletActivity.this, WithdrawActivity.class).putExtra("hasInfo", "no"), 0);

            }
        }, true);
    }

    @OnClick({R.id.bt_recharge, R.id.bt_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_recharge:      //充值
                startActivityForResult(new Intent(this, RechargePromptActivity.class), 0);
                break;
            case R.id.bt_withdraw:      //提现申请
                // Only a null safe phone blocks the withdraw flow here; any non-null value goes on
                // to the bank info query.
                if (App.getInstance().getUserBean().getSafePhone() == null) {
                    Toast.makeText(this, "请先设置安全手机", Toast.LENGTH_SHORT).show();
                } else {
                    getUserBankInfo();
                }
                break;
        }
    }

    /**
     * Runs for every result, whatever the request or result code: it rereads the balance from the
     * cached user bean, not from the server, and reloads the first page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DecimalFormat df = new DecimalFormat("######0.00");
        mTvMoneyNumber.setText(df.format(App.getInstance().getUserBean().getMoney_PB()) + "");
        loadData(0, 10, false);
    }

    @Override
    public void onRefresh() {
        loadData(0, 10, false);
    }

    @Override
    public void onMore() {
        // The offset is the number of rows already shown. For example, with 10 rows the request is
        // start 10, cnt 5, and the results are appended.
        loadData(mAdapter.getItemCount(), 5, true);
    }
}
