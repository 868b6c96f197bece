/*
 * Shows a splash screen with a fading logo and a rising title, then after one second routes the
 * user by stored flags: to the guide on first run, to the login screen, or through an automatic
 * password or third-party login to the main screen. The delayed routing is posted on the handler,
 * which onDestroy empties. Both login paths send stored credentials and, on success, put the
 * parsed user into the App instance before opening the main screen; error callbacks lead to the
 * login screen. Every navigation goes through the overridden startActivity, which finishes this
 * activity.
 */
package com.melsatro.yugai.pingxingweike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;

import org.json.JSONObject;

public class LaunchActivity extends Activity {
    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.iv_title)
    ImageView mIvTitle;
    @Bind(R.id.img_launch)
    ImageView mImgLaunch;


    private static final String TAG = "LaunchActivity";

    /** Holds the delayed routing, dropped when the splash is destroyed first. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Must run before startAnim, which dereferences the bound image views.
        ButterKnife.bind(this);
        startAnim();
        // The one-second delay is shorter than both animations (2 s and 3 s), so they are still
        // running when a route is chosen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "等待跳过");
                // Flags are checked in the order guide, launch, escrow, and each passes only if it
                // equals "yes", so a missing value counts as not set. For example, guide=yes,
                // launch=yes and no escrow value lead to login().
                if (Utils.takeData(LaunchActivity.this, "guide") != null && Utils.takeData(LaunchActivity.this, "guide").equals("yes")) {
                    if (Utils.takeData(LaunchActivity.this, "launch") != null && Utils.takeData(LaunchActivity.this, "launch").equals("yes")) {
                        if (Utils.takeData(LaunchActivity.this, "escrow") != null && Utils.takeData(LaunchActivity.this, "escrow").equals("yes")) {
                            //第三方登陆
                            escrow();
                        } else {
                            //第二次登陆
                            login();
                        }
                    } else {
                        // The guide has been seen but there is no saved login, so the user goes to
                        // the login screen.
                        startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                    }
                } else {
                    //第一次安装打开APP
                    startActivity(new Intent(LaunchActivity.this, GuideActivity.class));
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void escrow() {
        // The stored openid and login type are passed after the callback as name/value arguments.
        String url = ApiConfig.getUrl("OtherLogin");
        Utils.OkHttp("user_info", url, new HttpCallback() {
            @Override
            public void onSuccee(String msg, JSONObject data) {
                // The parsed user is stored on App before loginMessage receives its id as a
                // string, and only then does the main screen open.
                UserBean userBean = Utils.jsonBean(data, UserBean.class);
                App.getInstance().setUserBean(userBean);
                App.getInstance().loginMessage(userBean.getId() + "");
                startActivity(new Intent(LaunchActivity.this, MainActivity.class));
            }

            // Both failure callbacks fall back to the login screen, but only onAbnorma shows the
            // server's message.
            @Override
            public void onAbnorma(int code, String msg) {
                Toast.makeText(LaunchActivity.this, msg, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
            }

            @Override
            public void onFail() {
                startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
            }
        }, "Openid", Utils.takeData(this, "openid"), "otherLoginType", Utils.takeData(this, "type"));
    }

    private void login() {
        // Same flow as escrow, but it authenticates with the stored phone and password.
        String url = ApiConfig.getUrl("Login");
        Utils.OkHttp("user_info", url, new HttpCallback() {
            @Override
            public void onSuccee(String msg, JSONObject data) {
                UserBean userBean = Utils.jsonBean(data, UserBean.class);
                App.getInstance().setUserBean(userBean);
                App.getInstance().loginMessage(userBean.getId() + "");
                startActivity(new Intent(LaunchActivity.this, MainActivity.class));
            }

            @Override
            public void onAbnorma(int code, String msg) {
                Toast.makeText(LaunchActivity.this, msg, Toast.LENGTH_SHORT).show();
                startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
            }

            @Override
            public void onFail() {
                startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
            }
        }, "loginName", Utils.takeData(this, "phone"), "pwd",
                Utils.takeData(this, "password"));
    }

    private void startAnim() {
        //渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        // The logo fades in over 3 s and the title slides up 100 px over 2 s; setFillAfter keeps
        // each view at its end state once its animation finishes.
        aa.setDuration(3000);
        aa.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0F, 0F, 100F, 0F);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        mIvTitle.setAnimation(translateAnimation);
        mIvLogo.setAnimation(aa);
    }

    @Override
    public void startActivity(Intent intent) {
        // Finishing here removes the splash from the back stack on every route. The fade/hold pair
        // replaces the default transition.
        super.startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }
}
