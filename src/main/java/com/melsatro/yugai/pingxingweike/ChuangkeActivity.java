/*
 * Offers a single button that submits the maker application with no parameters. On success it
 * shows a toast, sets result 514 and closes; on an abnormal reply it only shows the server's
 * message and stays open.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.Utils;

import org.json.JSONObject;

/**
 * The request to join as a maker; result 514 makes UserCenterActivity ask the status again.
 */
public class ChuangkeActivity extends BaseActivity {

    @Override
    int getLayout() {
        return R.layout.activity_chuangke;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("创客申请");
        findViewById(R.id.bt_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.JavaHttp(ApiConfig.Url("facilitator/applyMaker"), new HttpCallback() {
                    @Override
                    public void onSuccee(String message, JSONObject content) {
                        Toast.makeText(ChuangkeActivity.this, "申请已提交", Toast.LENGTH_SHORT).show();
                        // 514 is distinct from the 3 used by the account screens, so the caller
                        // can tell this return apart and query the maker status again.
                        setResult(514);
                        finish();
                    }

                    @Override
                    public void onAbnorma(int code, String message) {
                        Toast.makeText(ChuangkeActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }, true);
            }
        });
    }
}
