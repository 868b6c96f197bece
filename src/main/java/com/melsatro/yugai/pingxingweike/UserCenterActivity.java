/*
 * Shows the signed-in user's profile and account rows, and sends each tap to a screen for changing
 * that item, to the avatar picker, or to logout. At startup Utils.saveUserInfo runs, and on
 * success doinUser fills the views from App's shared UserBean; at the same time getMaker asks the
 * server for the maker status shown in mTvChuangke. Every child screen is started with request
 * code 0, so onActivityResult repaints from the shared UserBean whenever one returns. A successful
 * avatar upload sets the change flag, and both that flag and logout make the activity finish with
 * result LOG_OUT.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.chat.EMChatManager;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.CameraPhotoUtils;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.umeng.message.UmengRegistrar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own ActionSheet listener, so the avatar sheet's choice comes back to
 * onOtherButtonClick.
 */
public class UserCenterActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    private static final String TAG = "UserCenterActivity";

    //修改手机

    public static final int CHANGE_PHONE = 1;
    /**
     * CHANGE_PHONE and CHANGE_EMAIL travel as the alter_type extra to AlterSafetyActivity, while
     * CHANGE_PASSWORD (3) is matched against the result code in onActivityResult.
     */
    public static final int CHANGE_EMAIL = 2;
    public static final int CHANGE_PASSWORD = 3;
    public static final int CHANGE_PAY_PASSWORD = 4;
    /**
     * LOG_OUT (9) is the result code returned after logout and after an avatar change.
     */
    public static final int LOG_OUT = 9;
    //头像保存名
    public static final String IMAGE_FILE_NAME = "head.jpg";

    @Bind(R.id.iv_head)
    CircleImageView mIvHead;
    @Bind(R.id.ly_head)
    LinearLayout mLyHead;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.ly_name)
    LinearLayout mLyName;
    @Bind(R.id.tv_level)
    TextView mTvLevel;
    @Bind(R.id.ly_level)
    LinearLayout mLyLevel;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.ly_phone)
    LinearLayout mLyPhone;
    @Bind(R.id.tv_email)
    TextView mTvEmail;
    @Bind(R.id.ly_email)
    LinearLayout mLyEmail;
    @Bind(R.id.ly_password)
    LinearLayout mLyPassword;
    /**
     * doinUser sets this tag to 1 once the user is verified or verification is pending, and
     * onClick starts verification only while the tag is still 0.
     */
    @Bind(R.id.tv_identity)
    TextView mTvIdentity;//认证状态，tag为0表示未认证
    @Bind(R.id.ly_identity)
    LinearLayout mLyIdentity;
    @Bind(R.id.ly_employer)
    LinearLayout mLyEmployer;
    @Bind(R.id.ly_chuangke)
    LinearLayout mLyChangke;
    @Bind(R.id.ly_skill)
    LinearLayout mLySkill;
    @Bind(R.id.bt_exit)
    Button mBtExit;
    /**
     * Its text also serves as state: onClick opens the maker application only while it reads 立即加入,
     * which getMaker writes for status 0.
     */
    @Bind(R.id.tv_chuangke)
    TextView mTvChuangke;

    @Override
    int getLayout() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before init, because the callbacks started there write into the
        // bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The views are filled only from saveUserInfo's success callback, using whatever UserBean
        // App holds at that moment.
        Utils.saveUserInfo(this, new Utils.SaveUser() {
            @Override
            public void onSuccess() {
                doinUser(App.getInstance().getUserBean());
            }
        });
        // getMaker is started right away and does not wait for the user info to be saved.
        getMaker();
    }

    /**
     * Maps status 0, 1 and 2 to 立即加入, 审核中 and 已加入. Any other value leaves the text unchanged, and
     * a missing status is only printed. For example, status 1 shows 审核中, and tapping the maker row
     * then does nothing.
     */
    private void getMaker() {
        String url = ApiConfig.Url("facilitator/queryIsMaker");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    int status = content.getInt("status");
                    switch (status) {
                        case 0:
                            mTvChuangke.setText("立即加入");
                            break;
                        case 1:
                            mTvChuangke.setText("审核中");
                            break;
                        case 2:
                            mTvChuangke.setText("已加入");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(UserCenterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }


    /**
     * A null argument finishes the activity; otherwise every view is filled from App's current
     * UserBean, which is read again here.
     */
    private void doinUser(UserBean userBean) {
        if (userBean != null) {
            UserBean user = App.getInstance().getUserBean();

            // Skipping both the disk and the memory cache makes the avatar reload from its URL on
            // every call, so a replaced image under the same URL still shows.
            Glide.with(this).load(user.getPortrait_url()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mIvHead);
            mTvName.setText(user.getNckname());
            // A null or empty safe phone shows 立即设置; otherwise the number is shown through
            // Utils.subPhone.
            if (user.getSafePhone() != null && !user.getSafePhone().equals("")) {
                mTvPhone.setText(Utils.subPhone(user.getSafePhone()));
            } else {
                mTvPhone.setText("立即设置");
            }
            if (user.getEmail() != null && !user.getEmail().equals("")) {
                mTvEmail.setText(user.getEmail());
            } else {
                mTvEmail.setText("立即设置");
            }
            // Authentication 0 keeps tag 0, so the identity row stays tappable. Values 1 and 2
            // hide the arrow and set tag 1. Any value outside 0..2 changes neither the text nor
            // the tag.
            switch (user.getAuthentication()) {
                case 0:
                    mTvIdentity.setText("未认证");
                    mTvIdentity.setTag(0);
                    break;
                case 1:
                    mTvIdentity.setText("个人");
                    findViewById(R.id.iv_identity_to).setVisibility(View.INVISIBLE);
                    mTvIdentity.setTag(1);
                    break;
                case 2:
                    mTvIdentity.setText("企业");
                    findViewById(R.id.iv_identity_to).setVisibility(View.INVISIBLE);
                    mTvIdentity.setTag(1);
                    break;
            }
            // A value of 1 from getGrrz() or getQyrz() overrides the switch above. For example,
            // authentication 0 with getGrrz() equal to 1 ends up showing 认证中 with tag 1, which
            // blocks the verification tap.
            if (user.getGrrz() == 1 || user.getQyrz() == 1) {
                mTvIdentity.setText("认证中");
                findViewById(R.id.iv_identity_to).setVisibility(View.INVISIBLE);
                mTvIdentity.setTag(1);
            }

        } else
            finish();
    }


    @OnClick({R.id.iv_head, R.id.ly_head, R.id.ly_name, R.id.ly_level, R.id.ly_phone, R.id.ly_email, R.id.ly_password, R.id.ly_identity, R.id.ly_employer, R.id.ly_chuangke, R.id.ly_skill, R.id.bt_exit})
    public void onClick(View view) {
        // iv_head falls through to ly_head, so the avatar and its row open the same action sheet.
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.ly_head://选择头像
                // The sheet has one other button, at index 0, and onOtherButtonClick receives the
                // choice.
                ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("选择照片")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            case R.id.ly_name://修改昵称
                // Request code 0 makes onActivityResult repaint the user views when the rename
                // screen returns.
                startActivityForResult(new Intent(this, AlterNameActivity.class), 0);
                break;
            case R.id.ly_phone://修改/设置手机
                gotoSafety(CHANGE_PHONE,"手机设置");
                break;
            case R.id.ly_email://修改/设置邮箱
                gotoSafety(CHANGE_EMAIL,"邮箱设置");
                break;
            case R.id.ly_password://修改/设置登录密码
                startActivityForResult(new Intent(this,SelectTypeActivity.class).putExtra(SelectTypeActivity.TYPE, SelectTypeActivity.PASSWORD),0);
                break;
            case R.id.ly_identity://选择认证身份
                // The cast assumes the tag is an Integer, as doinUser sets it; a null tag skips
                // the whole branch.
                if (mTvIdentity.getTag() != null && (int) mTvIdentity.getTag() == 0) {
                    // Verification requires a saved safe phone. Without one, the user gets a toast
                    // and is sent to SettingPhoneActivity.
                    if (App.getInstance().getUserBean().getSafePhone() != null && !App.getInstance().getUserBean().getSafePhone().equals(""))
                        startActivityForResult(new Intent(this, SelectTypeActivity.class).putExtra(SelectTypeActivity.TYPE, SelectTypeActivity.ATTESTATION), 0);
                    else {
                        Toast.makeText(this, "请先认证手机号码", Toast.LENGTH_SHORT).show();
                        intent = new Intent(this,SettingPhoneActivity.class);
                        startActivityForResult(intent, 0);
                    }
                }
                break;
            case R.id.ly_employer:
                startActivity(new Intent(this, GuaranteeActivity.class));
                break;
            case R.id.ly_chuangke://未加入时进入创客申请
                // This compares the displayed text, so the row only responds while the last status
                // from getMaker was 0.
                if (mTvChuangke.getText().toString().equals("立即加入"))
                    startActivityForResult(new Intent(this, ChuangkeActivity.class), 0);
                break;
            case R.id.ly_skill://技能管理
                startActivity(new Intent(this, SkillManageActivity.class));
                break;
            case R.id.bt_exit://退出登录
                exitUser();
                break;
        }
    }

    /**
     * With a safe phone, AlterSafetyActivity opens with alter_type set. Without one,
     * NoPhoneActivity opens with the title; for example, tapping email with no phone opens it
     * titled 邮箱设置.
     */
    private void gotoSafety(int type,String title) {//用户设置页面
        if (App.getInstance().getUserBean().getSafePhone() != null && !App.getInstance().getUserBean().getSafePhone().equals("")) {
            intent = new Intent(this, AlterSafetyActivity.class);
            intent.putExtra("alter_type", type);
            startActivityForResult(intent, 0);
        } else {//没有认证手机，需要去认证手机
            intent = new Intent(this, NoPhoneActivity.class);
            if(title!=null)
            intent.putExtra("title",title);
            startActivityForResult(intent, 0);
        }
    }

    private void exitUser() {
        // Only R.id.confirm is handled in the callback; the cancel id is passed to showDialog but
        // gets no branch here.
        Utils.showDialog(this, 220, new Utils.OnDialog() {
            @Override
            public void onDialogSelect(@IdRes int id) {
                switch (id) {
                    case R.id.confirm://点击退出
                        // Clearing the shared UserBean first means that a later doinUser call fed
                        // from App finishes the activity instead of repainting it.
                        App.getInstance().setUserBean(null);
                        // The stored login flags and credentials are overwritten with "no" and
                        // empty strings rather than removed.
                        Map<String, String> map = new Hashtable<>();
                        map.put("launch", "no");
                        map.put("escrow", "no");
                        map.put("phone", "");
                        map.put("password", "");
                        Utils.saveData(UserCenterActivity.this, map);//清除保存的登录信息
                        // Logs out of the chat account, reports the device with is_online 0, and
                        // only then returns LOG_OUT and finishes.
                        EMChatManager.getInstance().logout();//退出环信账号
                        exitUMeng();
                        setResult(LOG_OUT);
                        finish();
                        break;
                }

            }
        }, R.layout.dialog_exit, R.id.confirm, R.id.cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to CameraPhotoUtils first, whatever its request code, before this
        // activity's own checks run.
        CameraPhotoUtils.getInstance().onSelected(requestCode, resultCode, data);
        // Every screen started from this activity uses request code 0, so any of them returning
        // triggers a repaint.
        if (requestCode == 0) {
            doinUser(App.getInstance().getUserBean());
        }
        // Result code CHANGE_PASSWORD (3) calls doinUser again, passing the user extra when there
        // is one. Result code 514 runs getMaker again.
        switch (resultCode) {
            case CHANGE_PASSWORD:
                Log.i(TAG, "onActivityResult: 刷新用户信息");
                if (data != null && data.hasExtra("user"))
                    doinUser((UserBean) data.getSerializableExtra("user"));//刷新页面
                else{
                    doinUser(App.getInstance().getUserBean());
                }
                break;
            case 514:
                getMaker();
                break;
        }
    }

    @Override
    public void finish() {
        // change is set only by a successful avatar upload. After that, every exit through finish
        // returns LOG_OUT, including the back key and onNewIntent.
        if (change)
            setResult(LOG_OUT);
        super.finish();
        Log.i(TAG, "finish: ");
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: ");
        // The back key goes through the overridden finish, so the LOG_OUT result rule applies here
        // too.
        finish();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the only other button. The path the photo picker returns is wrapped in a File
        // and uploaded.
        switch (index) {
            case 0: //选择照片
                CameraPhotoUtils.getInstance().selectPhoto(this, new CameraPhotoUtils.onPhontoCllback() {
                    @Override
                    public void takePhoto(String path) {
                        uploadFile(new File(path));
                    }
                });
                break;
        }
    }

    private void uploadFile(File file) {

        String url = ApiConfig.getUrl("UpdateHeadImg");

        // Multipart POST carrying the token and the image under the fixed name head.jpg, whatever
        // the picked file is called.
        OkHttpUtils.post().url(url)
                .addParams("Token", App.getInstance().getToken())
                .addFile("file", UserCenterActivity.IMAGE_FILE_NAME, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(UserCenterActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // state_code is read as a string and parsed before it is compared with
                            // 200; any other code shows the server's message.
                            if (Integer.parseInt(json.getString("state_code")) == 200) {
                                Toast.makeText(UserCenterActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                // Storing the new path in the shared UserBean keeps later doinUser
                                // calls in step, and setting change makes finish return LOG_OUT.
                                App.getInstance().getUserBean().setPortrait_url(json.getString("sPath"));
                                change = true;
                                Glide.with(UserCenterActivity.this).load(json.getString("sPath")).into(mIvHead);
                            } else
                                Toast.makeText(UserCenterActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Starts false and is set only in uploadFile's success branch; finish reads it.
     */
    private boolean change = false;


    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to this activity closes it instead of showing it again.
        finish();
        super.onNewIntent(intent);
    }
    /**
     * Sends the push registration id with is_ios, app_type and is_online all set to "0". Success
     * is only logged, and an error shows the server message as a toast.
     */
    private void exitUMeng() {
        String device_token = UmengRegistrar.getRegistrationId(this);
        String url = ApiConfig.Url("device/updateDevice");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Log.d("UmengHelp", message);
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(UserCenterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true, "device_token", device_token, "is_ios", "0", "app_type", "0", "is_online", "0");
    }
}
