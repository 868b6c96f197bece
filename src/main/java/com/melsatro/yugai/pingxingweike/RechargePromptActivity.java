package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.view.View;

/**
 * Tells the user how to top up; nothing is paid inside the app.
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
                finish();
            }
        });
    }
}
