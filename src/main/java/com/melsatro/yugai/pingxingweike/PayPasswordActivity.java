/*
 * Screen for changing either the login password or the payment password, chosen by the intent
 * extra alter_type; confirm reads the same extra again. onCreate sets the title, maximum length
 * and hint for the chosen type. A text watcher keeps the clear icon and the confirm button in step
 * with the entered length. Confirm sends the new password and the code extra to the server through
 * Utils.OkHttp, and success closes the screen.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPasswordActivity extends BaseActivity {

    @Bind(R.id.et_password)
    EditText    mEtPassword;
    @Bind(R.id.iv_clear)
    ImageView   mIvClear;
    @Bind(R.id.iv_password_view)
    ImageView   mIvPasswordView;
    @Bind(R.id.bt_confirm)
    Button      mBtConfirm;
    @Override
    int getLayout() {
        return R.layout.activity_pay_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
         /*
            type 3 修改登录密码
            type 4 修改支付密码
             */
        switch (getIntent().getIntExtra("alter_type",0)){
            case 3:
                title.setText("修改登录密码");
                mEtPassword.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(16),
                });
                mEtPassword.setHint("请输入6-16位数登录密码");
                break;
            case 4:
                title.setText("修改支付密码");
                mEtPassword.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(6),
                });
                mEtPassword.setHint("请输入6位数支付密码");
                break;
        }

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The clear icon shows only while there is text. Confirm is enabled only from six
                // characters upward. With the payment type's limit of 6 that means exactly six: 5
                // typed characters keep the button disabled, and the sixth enables it.
                if (editable.length() > 0) mIvClear.setVisibility(View.VISIBLE);
                else mIvClear.setVisibility(View.GONE);

                if (editable.length() > 5) {
                    mBtConfirm.setEnabled(true);

                } else {
                    mBtConfirm.setEnabled(false);

                }
            }
        });

    }

    @OnClick({R.id.bt_confirm, R.id.iv_password_view, R.id.iv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                switch (getIntent().getIntExtra("alter_type",0)){
                    case 3:
                        // Only the login password is checked with Utils.isPass before sending; the
                        // payment password goes straight to payChange.
                        if(Utils.isPass(mEtPassword.getText().toString())){
                            passwordChange();
                        }else{
                            Toast.makeText(this,"请输入6-16位英数字组合密码",Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 4:
                        payChange();
                        break;
                }

                break;
            case R.id.iv_password_view:
                // The icon toggles on the exact combined input type. If the field currently shows
                // visible text, it is masked again; any other value switches it to visible.
                if (mEtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {

                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mIvPasswordView.setBackgroundResource(R.mipmap.pxwk_register_et_gone);
                    mEtPassword.setSelection(mEtPassword.getText().length());//将光标移至文字末尾

                } else {


                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mIvPasswordView.setBackgroundResource(R.mipmap.pxwk_register_et_visible);
                    mEtPassword.setSelection(mEtPassword.getText().length());//将光标移至文字末尾

                }

                break;
            case R.id.iv_clear:
                // Clearing the text also fires the watcher, which hides this icon and disables
                // confirm.
                mEtPassword.setText("");
                break;
        }
    }

    /**
     * 支付密码修改
     */
    private void payChange() {
        String url = ApiConfig.getUrl("UpdatePay");
        // On success, result code 123 is returned to the caller before finishing. On failure, the
        // server message is shown and the screen stays open. The trailing arguments are name and
        // value pairs: the session token, the code from the intent extra and the new payment
        // password.
        Utils.OkHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Toast.makeText(PayPasswordActivity.this,"密码保存成功",Toast.LENGTH_SHORT).show();
                setResult(123);
                finish();
            }

            @Override
            public void onAbnorma(int state_code, String message) {
                Toast.makeText(PayPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, "Token", App.getInstance().getToken(),
                "msgCode",getIntent().getStringExtra("code"),
                "payPWD",mEtPassword.getText().toString());
    }


    /**
     * 密码修改
     */
    private void passwordChange() {
        String url = ApiConfig.getUrl("UpdatePWD");
        // The current password comes from local storage under the key password. On success, the
        // returned user_name and user_password are written back under phone and password, so a
        // later change sends the new value as oldPWD.
        String old_password = Utils.takeData(this, "password");
        Utils.OkHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    Map<String,String> map = new HashMap<>();
                    map.put("phone",content.getString("user_name"));
                    map.put("password",content.getString("user_password"));
                    Utils.saveData(PayPasswordActivity.this,map);
                    Toast.makeText(PayPasswordActivity.this,"密码修改成功",Toast.LENGTH_SHORT).show();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbnorma(int state_code, String message) {
                Toast.makeText(PayPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, "Userid", "" +  App.getInstance().getUserBean().getId()
                , "token",  App.getInstance().getToken()
                , "msgCode",getIntent().getStringExtra("code")
                , "oldPWD", old_password
                , "newPWD", mEtPassword.getText().toString());
    };
}
