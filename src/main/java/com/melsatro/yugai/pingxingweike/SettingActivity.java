/*
 * Settings screen that shows the app's cache size on open, clears the cache when its row is
 * tapped, and opens notification settings from the other row.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.util.DataCleanManager;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.ly_setting)
    RelativeLayout mLySetting;
    @Bind(R.id.tv_size)
    TextView mTvSize;
    @Bind(R.id.ly_cache)
    RelativeLayout mLyCache;

    @Override
    int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // getTotalCacheSize may throw. The error is only printed, so the size label then keeps
        // whatever text the layout gives it.
        try {
            mTvSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ly_setting, R.id.ly_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_setting:
                startActivity(new Intent(this, NotificationSetting.class));
                break;
            case R.id.ly_cache:
                DataCleanManager.clearAllCache(this);
                // After clearing, the label is set straight to 0K with no second size lookup.
                mTvSize.setText("0K");
                break;
        }
    }

}
