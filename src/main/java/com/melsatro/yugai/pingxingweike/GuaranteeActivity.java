/*
 * Shows the employer guarantee status and lets the user apply for it. loadData reads status from
 * the facilitator query and maps it to a label and to the apply button's visibility. A successful
 * application calls loadData again, so the page shows the status the server now reports instead of
 * keeping its own.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.Utils;

import org.json.JSONObject;

/**
 * The employer guarantee status ("2" guaranteed, "1" under review) and the request for it.
 */
public class GuaranteeActivity extends BaseActivity implements View.OnClickListener {

    TextView mTvStatus;
    Button mBtApply;

    @Override
    int getLayout() {
        return R.layout.activity_guarantee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("雇主担保");
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mBtApply = (Button) findViewById(R.id.bt_apply);
        mBtApply.setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        Utils.JavaHttp(ApiConfig.Url("facilitator/queryFacilitator"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                String status = content.optString("status");
                // Any status other than "2" or "1", including the empty string optString gives for
                // a missing key, reads as not guaranteed.
                mTvStatus.setText(status.equals("2") ? "已担保" : status.equals("1") ? "审核中" : "未担保");
                // The button shows only in that not-guaranteed case, so a pending or approved
                // guarantee cannot be requested again from here.
                mBtApply.setVisibility(status.equals("2") || status.equals("1") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(GuaranteeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        Utils.JavaHttp(ApiConfig.Url("facilitator/applyGuarantee"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Toast.makeText(GuaranteeActivity.this, "申请已提交", Toast.LENGTH_SHORT).show();
                // Refreshing from the server rather than assuming "1" keeps the label in step with
                // whatever the server recorded.
                loadData();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(GuaranteeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }
}
