/*
 * Lets the user set a new password after a phone check: a phone number and a code arrive as intent
 * extras, the user types a password, and confirm posts all three to the FindPWDByPhone endpoint. A
 * text watcher keeps the clear icon and the confirm button in step with the input length, and an
 * eye icon switches the field between hidden and shown text. On success the activity returns
 * result code 123 and finishes; on failure it shows the server's message and stays open.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.Utils;

import org.json.JSONObject;

public class NewPasswordActivity extends BaseActivity {

    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.iv_password_view)
    ImageView mIvPasswordView;
    @Bind(R.id.bt_confirm)
    Button mBtConfirm;
    @Bind(R.id.iv_clear)
    ImageView mIvClear;

    @Override
    int getLayout() {
        return R.layout.activity_new_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        init();
    }

    /**
     * Runs after bind because the watcher uses mIvClear and mBtConfirm.
     */
    private void init() {
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows for any non-empty input.
                if (s.length() > 0)
                    mIvClear.setVisibility(View.VISIBLE);
                else
                    mIvClear.setVisibility(View.GONE);
                // Confirm is enabled from 6 characters on: with 5 it stays disabled, and with 6 it
                // becomes enabled.
                if (s.length() > 5) {
                    mBtConfirm.setEnabled(true);
                } else {
                    mBtConfirm.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.bt_confirm, R.id.iv_clear, R.id.iv_password_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm: {
                // Sends only when more than 4 characters are typed; since the button is enabled
                // only at 6 or more, any click on an enabled button passes this check.
                if (mEtPassword.getText().length() > 4) {
                    changePassword();
                }
            }
            break;
            case R.id.iv_clear: {
                // Clearing the text also fires the watcher, which hides this icon and disables
                // confirm.
                mEtPassword.setText("");
            }
            break;
            case R.id.iv_password_view: {
                // Toggles between visible and hidden password text. Any other type falls to the
                // else branch and becomes visible.
                if (mEtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mIvPasswordView.setBackgroundResource(R.mipmap.pxwk_register_et_gone);
                    // Puts the cursor back at the end of the text after the input type changes.
                    mEtPassword.setSelection(mEtPassword.getText().length());
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mIvPasswordView.setBackgroundResource(R.mipmap.pxwk_register_et_visible);
                    mEtPassword.setSelection(mEtPassword.getText().length());
                }
            }
            break;
        }
    }

    /**
     * The extras "phone" and "code" are read at call time, and getStringExtra gives null for a
     * missing one; the code is sent under the key msgCode.
     */
    private void changePassword() {
        String url = ApiConfig.getUrl("FindPWDByPhone");
        Utils.OkHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Toast.makeText(NewPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                // Result code 123 lets the calling activity tell a completed change apart from a
                // plain back press.
                setResult(123);
                finish();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(NewPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        },
                "phone", getIntent().getStringExtra("phone"),
                "newPWD", mEtPassword.getText().toString(),
                "msgCode", getIntent().getStringExtra("code")
        );
    }
}
