/*
 * Keeps one push switch in step with the stored notification value. The switch starts on unless
 * the stored value is exactly "no", and each toggle saves "yes" or "no" at once through
 * Utils.saveData.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.melsatro.yugai.pingxingweike.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息通知设置：一个推送开关，存为 notification = "yes"/"no"（默认开）。
 */
public class NotificationSetting extends BaseActivity {

    @Override
    int getLayout() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("消息通知");
        Switch swPush = (Switch) findViewById(R.id.sw_push);
        // A missing value counts as on, so a fresh install shows the switch checked.
        swPush.setChecked(!"no".equals(Utils.takeData(this, "notification")));
        swPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> map = new HashMap<>();
                map.put("notification", isChecked ? "yes" : "no");
                Utils.saveData(NotificationSetting.this, map);
            }
        });
    }
}
