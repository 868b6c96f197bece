package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.view.View;

import com.melsatro.yugai.pingxingweike.util.Utils;

/**
 * Tells the user how to top up; nothing is paid inside the app. Confirming reloads the user, so the
 * wallet shows the balance that the server holds.
 */
public class RechargePromptActivity extends BaseActivity {

    @Override
    int getLayout() {
        return R.layout.activity_recharge_prompt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("充值");
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.saveUserInfo(RechargePromptActivity.this, new Utils.SaveUser() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
            }
        });
    }
}
