/*
 * Binds a safety phone to the signed-in account in two steps: the user requests a verification
 * code for a number, then submits the number and the code together. Both requests carry the
 * session token from App. A countdown on the send-code button runs while a code is pending and is
 * stopped when the send fails. The activity watches both text fields to enable confirming. On a
 * successful bind it stores the returned user in App and closes with result 3.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.CountDownButtonHelper;
import com.melsatro.yugai.pingxingweike.util.Utils;

import org.json.JSONObject;

public class SettingPhoneActivity extends BaseActivity implements TextWatcher {


    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_verification)
    EditText mEtVerification;
    @Bind(R.id.bt_time)
    Button mBtTime;
    @Bind(R.id.bt_confirm)
    Button mBtConfirm;

    /**
     * Created in onCreate around mBtTime. onClick starts it, and the send callbacks stop it when
     * no code was sent.
     */
    CountDownButtonHelper mCountDownButtonHelper;
    private static final String TAG = "SettingPhoneActivity";

    @Override
    int getLayout() {
        return R.layout.activity_setting_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mEtPhone.addTextChangedListener(this);
        mEtVerification.addTextChangedListener(this);
        mCountDownButtonHelper = new CountDownButtonHelper(mBtTime);
    }

    @OnClick({R.id.bt_time, R.id.bt_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_time:
                // The number is validated only here, before a code is requested; confirm submits
                // whatever the field holds at that moment.
                if (Utils.isPhoneNumberValid(mEtPhone.getText().toString())) {
                    // The countdown starts before the request goes out; onAbnorma and onFail in
                    // sendMessage stop it again if the request does not succeed.
                    mCountDownButtonHelper.start();
                    sendMessage();
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_confirm:
                confirmPhone();
                break;
        }
    }

    private void confirmPhone() {
        String url = ApiConfig.getUrl("SetSafePhone");
        Utils.OkHttp("user_info", url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Toast.makeText(SettingPhoneActivity.this, "手机绑定成功", Toast.LENGTH_SHORT).show();
                // The response content is parsed as the updated user and replaces the session
                // user, so a later check such as SelectTypeActivity's gotoSafety reads this new
                // user.
                UserBean userBean = Utils.jsonBean(content, UserBean.class);
                App.getInstance().setUserBean(userBean);
                // Result code 3 goes back to the caller; SelectTypeActivity starts this screen
                // with request code 0.
                setResult(3);
                finish();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(SettingPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, "token", App.getInstance().getToken(), "msgCode", mEtVerification.getText().toString()
                , "phone", mEtPhone.getText().toString());
    }


    private void sendMessage() {
        String url = ApiConfig.getUrl("SendSetSecurityPhoneMSGCode");
        Utils.OkHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Log.i(TAG, "onSuccee: " + message);
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(SettingPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                // Stops the countdown begun in onClick, because the server rejected the code
                // request.
                mCountDownButtonHelper.stop();
            }

            @Override
            public void onFail() {
                // The base onFail runs first, and then the countdown is stopped just as in
                // onAbnorma.
                super.onFail();
                mCountDownButtonHelper.stop();
            }
        }, "token", App.getInstance().getToken(), "phone", mEtPhone.getText().toString());
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read directly instead of using s, because one watcher serves both
        // inputs. For example, a filled phone with an empty code keeps confirm disabled until a
        // code is typed.
        if (mEtPhone.getText().length() > 0 && mEtVerification.getText().length() > 0) {
            mBtConfirm.setEnabled(true);
        } else {
            mBtConfirm.setEnabled(false);
        }
    }

}
