/*
 * Guards account changes behind an SMS code sent to the safe phone. The alter_type extra picks the
 * title and what follows a passed check: types 1, 3 and 4 open a follow-up screen for result,
 * while type 2 reveals the email field on this same page. The confirm button's meaning depends on
 * that field's visibility: hidden means check the code, visible means save the email together with
 * the code. Any result from a follow-up screen is passed back and this screen closes.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.CountDownButtonHelper;
import com.melsatro.yugai.pingxingweike.util.Utils;

import org.json.JSONObject;

/**
 * 安全验证：先向安全手机发验证码并校验，再按 alter_type 继续。
 * 1 换安全手机（SettingPhoneActivity），2 设置邮箱（本页填写），3 登录密码、4 支付密码（PayPasswordActivity）。
 * 结果 3 交回调用方，由它从 App 取用户刷新。
 */
public class AlterSafetyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value of the alter_type extra; it indexes the title array and chooses the branch taken in
     * checkCode.
     */
    int type;
    EditText mEtCode, mEtEmail;
    Button mBtConfirm;
    CountDownButtonHelper mCountDownButtonHelper;

    @Override
    int getLayout() {
        return R.layout.activity_alter_safety;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserBean user = App.getInstance().getUserBean();
        type = getIntent().getIntExtra("alter_type", 0);
        // The array has five entries, so the extra must lie in 0–4; index 0, the default when the
        // extra is absent, gives an empty title.
        title.setText(new String[]{"", "修改安全手机", "邮箱设置", "修改登录密码", "修改支付密码"}[type]);
        ((TextView) findViewById(R.id.tv_phone)).setText("验证码将发送至安全手机 " + Utils.subPhone(user.getSafePhone()));
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mBtConfirm = (Button) findViewById(R.id.bt_confirm);
        Button btCode = (Button) findViewById(R.id.bt_code);
        // The helper owns btCode's countdown; sendCode's abnormal and failure paths call stop() to
        // end it early.
        mCountDownButtonHelper = new CountDownButtonHelper(btCode);
        btCode.setOnClickListener(this);
        mBtConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_code:
                // The countdown starts before the request, blocking the button while the send is
                // in flight; onAbnorma and onFail undo it.
                mCountDownButtonHelper.start();
                sendCode();
                break;
            case R.id.bt_confirm:
                if (Utils.isEmptyEdit(mEtCode)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (mEtEmail.getVisibility() == View.VISIBLE) {
                    if (Utils.isEmptyEdit(mEtEmail))
                        Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
                    else
                        saveEmail();
                } else {
                    checkCode();
                }
                break;
        }
    }

    /**
     * Sends only the flag and no phone field, so this side does not choose which number receives
     * the code.
     */
    private void sendCode() {
        Utils.JavaHttp(ApiConfig.Url("sms/sendSafePhoneCode"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Toast.makeText(AlterSafetyActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(AlterSafetyActivity.this, message, Toast.LENGTH_SHORT).show();
                mCountDownButtonHelper.stop();
            }

            @Override
            public void onFail() {
                mCountDownButtonHelper.stop();
            }
        }, true);
    }

    private void checkCode() {
        // Kept final so the success callback can pass the same verified code on to
        // PayPasswordActivity.
        final String code = mEtCode.getText().toString().trim();
        Utils.JavaHttp(ApiConfig.Url("sms/checkCode"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                // Any type other than 1–4 matches no case, so a passed check then does nothing.
                switch (type) {
                    case 1:
                        startActivityForResult(new Intent(AlterSafetyActivity.this, SettingPhoneActivity.class), 0);
                        break;
                    case 2://验证通过后在本页填写新邮箱
                        // Locking the code field keeps the verified code fixed, because saveEmail
                        // sends it again as msgCode.
                        mEtCode.setEnabled(false);
                        mEtEmail.setVisibility(View.VISIBLE);
                        mBtConfirm.setText("保存");
                        break;
                    case 3:
                    // Login and pay password both go to PayPasswordActivity, which receives
                    // alter_type and the verified code as extras.
                    case 4:
                        startActivityForResult(new Intent(AlterSafetyActivity.this, PayPasswordActivity.class)
                                .putExtra("alter_type", type).putExtra("code", code), 0);
                        break;
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(AlterSafetyActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true, "msgCode", code);
    }

    private void saveEmail() {
        Utils.JavaHttp(ApiConfig.Url("user/updateEmail"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                // As on the nickname screen, the response is stored as the complete new user
                // before result 3 is returned.
                App.getInstance().setUserBean(Utils.jsonBean(content, UserBean.class));
                Toast.makeText(AlterSafetyActivity.this, "邮箱设置成功", Toast.LENGTH_SHORT).show();
                setResult(3);
                finish();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(AlterSafetyActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true, "email", mEtEmail.getText().toString().trim(), "msgCode", mEtCode.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code is always 0 here, so it is not checked.
        super.onActivityResult(requestCode, resultCode, data);
        // 结果原样交回调用方（UserCenterActivity 从 App 取用户重绘）
        setResult(resultCode);
        // Any follow-up return, including a cancelled one, closes this screen as well, so the user
        // comes back to the caller.
        finish();
    }
}
