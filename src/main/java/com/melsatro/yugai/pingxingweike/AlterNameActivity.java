/*
 * Lets the signed-in user edit their nickname. The field is prefilled from the App user, and an
 * empty field is refused with a toast. Otherwise the trimmed text is posted as nickname, the
 * server's returned user replaces the App user, and the screen closes with result 3 so a caller
 * reacting to 3 can redraw from App.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;

import org.json.JSONObject;

/**
 * 修改昵称，保存成功后更新 App 的用户并以结果 3 返回。
 */
public class AlterNameActivity extends BaseActivity {

    EditText mEtName;

    @Override
    int getLayout() {
        return R.layout.activity_alter_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("修改昵称");
        mEtName = (EditText) findViewById(R.id.et_name);
        // Requires a signed-in user, because getUserBean() is dereferenced without a check.
        mEtName.setText(App.getInstance().getUserBean().getNckname());
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmptyEdit(mEtName))
                    Toast.makeText(AlterNameActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                else
                    save();
            }
        });
    }

    private void save() {
        Utils.JavaHttp(ApiConfig.Url("user/updateNickname"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                // The response content is taken as the whole updated user, not only the new name.
                App.getInstance().setUserBean(Utils.jsonBean(content, UserBean.class));
                Toast.makeText(AlterNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // Result 3 is the same "user changed" code that the safety and phone-binding
                // screens return.
                setResult(3);
                finish();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(AlterNameActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true, "nickname", mEtName.getText().toString().trim());
    }
}
