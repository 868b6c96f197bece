/*
 * Prompts a user without a safe phone to bind one. The title comes from the caller's title extra,
 * the button opens SettingPhoneActivity, and only a result of 3 is passed back before closing; any
 * other result leaves this page open for another try.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 未绑定安全手机时的提示页，引导去 SettingPhoneActivity 绑定；绑定成功（结果 3）交回调用方。
 */
public class NoPhoneActivity extends BaseActivity {

    @Override
    int getLayout() {
        return R.layout.activity_no_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.bt_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(NoPhoneActivity.this, SettingPhoneActivity.class), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            setResult(3);
            finish();
        }
    }
}
