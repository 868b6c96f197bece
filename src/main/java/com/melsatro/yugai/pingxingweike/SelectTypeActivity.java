/*
 * Shows a two-choice screen whose row labels and targets depend on an int mode passed in the
 * launching Intent. The identity-verification mode offers personal or enterprise verification, and
 * the password mode offers changing the login password or the payment password. onCreate reads the
 * mode once into type. onClick branches first on which row was tapped and then on type. Password
 * changes go through gotoSafety, which first checks the safety phone of the session user held by
 * App.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.util.App;

public class SelectTypeActivity extends BaseActivity {

    /**
     * Key of the Intent extra that carries the mode; callers put ATTESTATION or PASSWORD under it.
     */
    public final static String TYPE = "TYPE";
    public final static int ATTESTATION = 10001;
    public final static int PASSWORD = 10002;

    @Bind(R.id.tv_one)
    TextView mTvOne;
    @Bind(R.id.tv_two)
    TextView mTvTwo;
    @Bind(R.id.ly_one)
    RelativeLayout mLyOne;
    @Bind(R.id.ly_two)
    RelativeLayout mLyTwo;

    int type;

    @Override
    int getLayout() {
        return R.layout.activity_select_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A missing extra gives 0, which matches neither case. The labels then keep their layout
        // text, and both rows do nothing when tapped.
        type = getIntent().getIntExtra(TYPE, 0);
        switch (type) {
            case ATTESTATION:
                mTvOne.setText("个人认证");
                mTvTwo.setText("企业认证");
                break;
            case PASSWORD:
                mTvOne.setText("登录密码");
                mTvTwo.setText("支付密码");
                break;
        }
    }

    @OnClick({R.id.ly_one, R.id.ly_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_one:
                switch (type) {
                    case ATTESTATION:
                        startActivityForResult(new Intent(this, PersonAuthActivity.class), 0);
                        break;
                    case PASSWORD:
                        // gotoSafety forwards this value as the alter_type extra. For example, the
                        // first row in PASSWORD mode sends UserCenterActivity.CHANGE_PASSWORD on
                        // to AlterSafetyActivity.
                        gotoSafety(UserCenterActivity.CHANGE_PASSWORD);
                        break;
                }
                break;
            case R.id.ly_two:
                switch (type) {
                    case ATTESTATION:
                        startActivityForResult(new Intent(this, EnterpriseAuthActivity.class), 0);
                        break;
                    case PASSWORD:
                        gotoSafety(UserCenterActivity.CHANGE_PAY_PASSWORD);
                        break;
                }
                break;
        }
    }

    // Changing a password needs a bound safety phone; otherwise send the user to bind one first.
    private void gotoSafety(int alterType) {
        // Null and the empty string both count as having no safety phone. After binding a phone,
        // the user must tap the row again, because this branch returns without going on to the
        // change screen.
        if (App.getInstance().getUserBean().getSafePhone() == null ||
                App.getInstance().getUserBean().getSafePhone().equals("")) {
            Toast.makeText(this, "请先认证手机号吗", Toast.LENGTH_SHORT).show();
            // intent is a field inherited from BaseActivity and is reused for every launch in this
            // class.
            intent = new Intent(this, SettingPhoneActivity.class);
            startActivityForResult(intent, 0);
            return;
        }
        intent = new Intent(this, AlterSafetyActivity.class);
        intent.putExtra("alter_type", alterType);
        startActivityForResult(intent, 0);
    }
}
