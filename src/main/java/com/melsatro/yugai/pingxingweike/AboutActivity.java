/*
 * Shows a fixed title, the application label read from the package manager, and the build's
 * version name after the 版本 prefix; beyond BaseActivity's back button it holds no state and offers
 * no actions.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于：应用名（取自清单）与版本号。
 */
public class AboutActivity extends BaseActivity {

    @Override
    int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("关于");
        ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + BuildConfig.VERSION_NAME);
    }
}
