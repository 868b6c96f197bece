/*
 * Collects a name, card number, bank, bank address and SMS code, then submits them to the server.
 * The send button starts a countdown on the button through CountDownButtonHelper and requests a
 * code with the user's token; an abnormal response or a failure stops the countdown. Confirm
 * checks that all five fields are filled, then posts them; success closes the screen, and an error
 * shows the server's message. The activity listens to text changes on every field but only looks
 * at the verification field, enabling confirm once it has text.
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
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.CountDownButtonHelper;
import com.melsatro.yugai.pingxingweike.util.Utils;

import org.json.JSONObject;

/**
 * @Description：绑定银行卡
 */

public class WithdrawAccountActivity extends BaseActivity implements TextWatcher {

    public static final int SEVA = 1;
    private static final String TAG = "WithdrawAccountActivity";
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.et_bank_number)
    EditText mEtBankNumber;
    @Bind(R.id.et_bank)
    EditText mEtBank;
    @Bind(R.id.et_bank_adds)
    EditText mEtBankAdds;
    @Bind(R.id.et_verification)
    EditText mEtVerification;
    @Bind(R.id.bt_send)
    Button mBtSend;
    @Bind(R.id.confirm)
    Button mConfirm;
    CountDownButtonHelper mCountDownButtonHelper;

    @Override
    int getLayout() {
        return R.layout.activity_withdraw_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The hint shows the safe phone number after it passes through Utils.subPhone.
        mEtVerification.setHint(Utils.subPhone(App.getInstance().getUserBean().getSafePhone()));
        // 给文本框添加 TextChange
        mEtBank.addTextChangedListener(this);
        // Each field's changes lead to afterTextChanged, which only reads the verification field.
        mEtVerification.addTextChangedListener(this);
        mEtBankAdds.addTextChangedListener(this);
        mEtBankNumber.addTextChangedListener(this);
        mEtName.addTextChangedListener(this);
        //按钮帮助类
        mCountDownButtonHelper = new CountDownButtonHelper(mBtSend);
    }


    @OnClick({R.id.confirm, R.id.bt_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:                                            //提交银行卡信息
                // Submission goes ahead only when none of the five fields is empty; otherwise a
                // "please complete the information" toast is shown.
                if (Utils.isEmptyEdit(mEtName, mEtBankNumber, mEtBank, mEtBankAdds, mEtVerification)) {
                    Toast.makeText(this, "请补全信息", Toast.LENGTH_SHORT).show();
                } else {
                    String url = ApiConfig.getUrl_W("SetBankInfo");
                    // The field values are read at the moment of the tap and sent as name/value
                    // pairs together with the login token.
                    Utils.OkHttp(url, new HttpCallback() {
                                @Override
                                public void onSuccee(String message, JSONObject content) {
                                    // Closing on success returns to the screen that started this
                                    // activity.
                                    finish();
                                }

                                @Override
                                public void onAbnorma(final int code, final String message) {
                                    Toast.makeText(WithdrawAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            },
                            "token", App.getInstance().getToken(),
                            "msgCode", mEtVerification.getText().toString(),
                            "name", mEtName.getText().toString(),
                            "card", mEtBankNumber.getText().toString(),
                            "address", mEtBankAdds.getText().toString(),
                            "bankName", mEtBank.getText().toString()
                    );

                }
                break;
            case R.id.bt_send:
                // The countdown starts before the request, so the button locks at once; the
                // callbacks below stop it if sending fails.
                mCountDownButtonHelper.start();
                sendMessage();
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendMessage() {
        String url = ApiConfig.getUrl_W("SendMSGCode_SetBankInfo");
        Utils.OkHttp(url, new HttpCallback() {
                    @Override
                    public void onSuccee(String message, JSONObject content) {
                        Log.i(TAG, "onSuccee: verification code sent");
                    }

                    @Override
                    public void onAbnorma(final int code, final String message) {
                        Toast.makeText(WithdrawAccountActivity.this, message, Toast.LENGTH_SHORT).show();
                        mCountDownButtonHelper.stop();
                    }

                    @Override
                    public void onFail() {
                        // super.onFail keeps HttpCallback's default failure handling before the
                        // countdown is stopped.
                        super.onFail();
                        mCountDownButtonHelper.stop();
                    }
                },
                "Token", App.getInstance().getToken());
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only enables the button; nothing here sets it back to disabled if the code is cleared
        // later.
        if (mEtVerification.getText().length() > 0) {
            mConfirm.setEnabled(true);
        }
    }
}
