/*
 * Signs a user in by phone and password or by WeChat, and hosts a password-recovery panel on the
 * same page. Both sign-in paths go through login(), which posts the given pairs, makes the
 * returned user the App user, saves a preferences map, signs in to messaging with the user id and
 * brings MainActivity forward. The recovery panel swaps visibility with the login panel through
 * showFind; it requests an SMS code, then hands phone and code to NewPasswordActivity and, on
 * result 123, returns to the login panel with the phone filled in.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.CountDownButtonHelper;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页：手机号+密码登录，或微信登录（OtherLogin）；“忘记密码”切到找回面板（手机号+短信验证码 → NewPasswordActivity）。
 * 游客可直接返回（finish）。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for NewPasswordActivity; onActivityResult acts only when it comes back with
     * result 123.
     */
    private static final int FIND_PASSWORD = 1;
    /** otherLoginType of a WeChat sign-in. */
    private static final String WEIXIN_TYPE = "2";

    EditText mEtPhone, mEtPassword, mEtFindPhone, mEtCode;
    View mLyLogin, mLyFind;
    CountDownButtonHelper mCountDownButtonHelper;

    @Override
    int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtFindPhone = (EditText) findViewById(R.id.et_find_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mLyLogin = findViewById(R.id.ly_login);
        mLyFind = findViewById(R.id.ly_find);
        mCountDownButtonHelper = new CountDownButtonHelper((Button) findViewById(R.id.bt_code));
        for (int id : new int[]{R.id.bt_login, R.id.bt_weixin, R.id.tv_forget, R.id.bt_code, R.id.bt_next}) {
            findViewById(id).setOnClickListener(this);
        }
        // Starts on the login panel; this also replaces the default title set in BaseActivity.
        showFind(false);
    }

    private void showFind(boolean find) {
        mLyLogin.setVisibility(find ? View.GONE : View.VISIBLE);
        mLyFind.setVisibility(find ? View.VISIBLE : View.GONE);
        title.setText(find ? "找回密码" : "登录");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                if (Utils.isEmptyEdit(mEtPhone, mEtPassword)) {
                    Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                } else {
                    // The password is not trimmed, unlike the phone, so leading or trailing spaces
                    // stay part of it.
                    String phone = mEtPhone.getText().toString().trim(), password = mEtPassword.getText().toString();
                    Map<String, String> map = new HashMap<>();
                    // Saved after success as escrow = no with phone and password; the WeChat path
                    // saves escrow = yes with openid and type instead.
                    map.put("escrow", "no");
                    map.put("phone", phone);
                    map.put("password", password);
                    // The map is only what gets saved; the varargs are the request fields, so the
                    // server receives loginName and pwd while the map keeps phone and password.
                    login(ApiConfig.getUrl("Login"), map, "loginName", phone, "pwd", password);
                }
                break;
            case R.id.bt_weixin:
                // Only completion is handled here; it starts login with the openid that WeChat
                // returns.
                UMShareAPI.get(this).getPlatformInfo(UMShareAPI.SHARE_MEDIA.WEIXIN, new UMShareAPI.UMAuthListener() {
                    @Override
                    public void onComplete(String openid) {
                        Map<String, String> map = new HashMap<>();
                        map.put("escrow", "yes");
                        map.put("openid", openid);
                        map.put("type", WEIXIN_TYPE);
                        login(ApiConfig.getUrl("OtherLogin"), map, "Openid", openid, "otherLoginType", WEIXIN_TYPE);
                    }
                });
                break;
            case R.id.tv_forget:
                // Copies what was typed for login, so the user need not enter the phone twice.
                mEtFindPhone.setText(mEtPhone.getText());
                showFind(true);
                break;
            case R.id.bt_code:
                // The phone is validated before the countdown starts, so an invalid number neither
                // blocks the button nor sends a request.
                if (Utils.isPhoneNumberValid(mEtFindPhone.getText().toString().trim())) {
                    mCountDownButtonHelper.start();
                    sendCode();
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_next:
                // Only emptiness is checked; the code is not verified on this screen but passed
                // with the phone to NewPasswordActivity.
                if (Utils.isEmptyEdit(mEtFindPhone, mEtCode)) {
                    Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(this, NewPasswordActivity.class)
                            .putExtra("phone", mEtFindPhone.getText().toString().trim())
                            .putExtra("code", mEtCode.getText().toString().trim()), FIND_PASSWORD);
                }
                break;
        }
    }

    /**
     * Logs in at url with the request pairs kv; on success stores the login (launch = "yes" and
     * what the next start needs) for LaunchActivity.
     */
    private void login(String url, final Map<String, String> map, String... kv) {
        // The first argument is the string "user_info"; its meaning lies within Utils.OkHttp.
        Utils.OkHttp("user_info", url, new HttpCallback() {
            @Override
            public void onSuccee(String msg, JSONObject data) {
                UserBean userBean = Utils.jsonBean(data, UserBean.class);
                App.getInstance().setUserBean(userBean);
                // launch = yes is added to whichever map the caller passed, so both sign-in paths
                // store it alongside their own keys.
                map.put("launch", "yes");
                Utils.saveData(LoginActivity.this, map);
                // Messaging sign-in uses the numeric user id as text, the same form ChatActivity
                // compares against.
                App.getInstance().loginMessage(userBean.getId() + "");
                // MainActivity 已在栈中时走 onNewIntent 刷新页面
                startActivity(new Intent(LoginActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                // Finishing removes the login page, so back from MainActivity does not come here
                // again.
                finish();
            }

            @Override
            public void onAbnorma(int code, String msg) {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail() {
                Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        }, kv);
    }

    /**
     * Passes false where the account screens pass true, and sends the typed phone explicitly as
     * the phone field.
     */
    private void sendCode() {
        Utils.JavaHttp(ApiConfig.Url("sms/sendFindPWDCode"), new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                mCountDownButtonHelper.stop();
            }

            @Override
            public void onFail() {
                mCountDownButtonHelper.stop();
            }
        }, false, "phone", mEtFindPhone.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FIND_PASSWORD && resultCode == 123) {
            Toast.makeText(this, "密码已重置，请登录", Toast.LENGTH_SHORT).show();
            // After a reset the recovered phone moves into the login field, and both password and
            // code are cleared for the new password.
            mEtPhone.setText(mEtFindPhone.getText());
            mEtPassword.setText("");
            mEtCode.setText("");
            // Stopping the countdown frees the code button in case recovery is needed again.
            mCountDownButtonHelper.stop();
            showFind(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the recovery panel; only from the login panel does it close the
        // screen, which lets a guest leave without signing in.
        if (mLyFind.getVisibility() == View.VISIBLE)
            showFind(false);
        else
            finish();
    }
}
