/*
 * Withdraws money from the wallet balance. onCreate picks one of two panels by the "hasInfo"
 * extra, the bind button hands off to WithdrawAccountActivity, and the confirm button runs
 * withdraw(). withdraw() checks the amount against the cached user's balance and the pay password
 * before it sends the request. A successful reply replaces the app-wide user, so later screens
 * read the new balance.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.melsatro.yugai.pingxingweike.widget.YGPayPass;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Extra hasInfo "yes": withdraw an amount with the pay password; otherwise a bank card must be
 * bound first.
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    EditText mEtMoney;
    YGPayPass mPayPass;

    @Override
    int getLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("提现");
        // Any value other than exactly "yes", including a missing extra, shows the bind-card
        // panel.
        boolean hasInfo = "yes".equals(getIntent().getStringExtra("hasInfo"));
        findViewById(R.id.ly_no).setVisibility(hasInfo ? View.GONE : View.VISIBLE);
        findViewById(R.id.ly_yes).setVisibility(hasInfo ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_money)).setText("可提现余额："
                + new DecimalFormat("######0.00").format(App.getInstance().getUserBean().getMoney_PB()));
        mEtMoney = (EditText) findViewById(R.id.et_money);
        mPayPass = (YGPayPass) findViewById(R.id.pay_pass);
        findViewById(R.id.bt_bind).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bind:
                startActivity(new Intent(this, WithdrawAccountActivity.class));
                // This screen is closed, so backing out of the account screen skips it and its
                // bind-card panel.
                finish();
                break;
            case R.id.bt_confirm:
                withdraw();
                break;
        }
    }

    private void withdraw() {
        String money = mEtMoney.getText().toString().trim();
        double amount;
        try {
            // Empty or non-numeric input becomes 0 and falls into the "enter an amount" prompt
            // below, e.g. "abc" gives 0.
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // The checks run in order and stop at the first failure: an amount of 50 against a balance
        // of 30 fails on balance before the password is looked at.
        if (amount <= 0) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
        } else if (amount > App.getInstance().getUserBean().getMoney_PB()) {
            Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
        } else if (mPayPass.getText().length() != 6) {
            Toast.makeText(this, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
        } else {
            Utils.JavaHttp(ApiConfig.Url("wallet/withdraw"), new HttpCallback() {
                @Override
                public void onSuccee(String message, JSONObject content) {
                    // The reply content is parsed as the new UserBean, while onAbnorma leaves the
                    // cached user untouched.
                    App.getInstance().setUserBean(Utils.jsonBean(content, UserBean.class));
                    Toast.makeText(WithdrawActivity.this, "提现申请已提交", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onAbnorma(int code, String message) {
                    Toast.makeText(WithdrawActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }, true, "money", money, "payPWD", mPayPass.getText());
        }
    }
}
