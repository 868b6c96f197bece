/*
 * Hosts a four-page ViewPager with a bottom tab bar and does the app's startup work. onCreate
 * binds the views, reports the push device token to the server, builds the pager from a fixed
 * fragment array, registers a receiver for new-message broadcasts, and starts an update check on
 * first launch and then whenever more than three days have passed. Tapping a tab calls
 * setCurrentItem, which leads through onPageSelected to selectPage, so highlighting follows both
 * taps and swipes. The broadcast receiver and onNewIntent both refresh the single TalkFragment
 * instance kept in a field.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.adapter.MainPagerAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.fragment.HomeFragment;
import com.melsatro.yugai.pingxingweike.fragment.MessageFragment;
import com.melsatro.yugai.pingxingweike.fragment.MyFragment;
import com.melsatro.yugai.pingxingweike.fragment.TalkFragment;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.umeng.message.UmengRegistrar;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "MainActivity";
    /**
     * Action string the receiver filters on; a sender must broadcast with exactly this action for
     * the talk page to refresh.
     */
    public static final String MESSAGE = "com.pingxingweike.message";


    @Bind(R.id.mViewPager)
    ViewPager mMViewPager;

    @Bind(R.id.img_home)
    ImageButton mImgHome;
    @Bind(R.id.text_home)
    TextView mTextHome;
    @Bind(R.id.layout_home)
    LinearLayout mLayoutHome;
    @Bind(R.id.img_talk)
    ImageButton mImgTalk;
    @Bind(R.id.text_takl)
    TextView mTextTakl;
    @Bind(R.id.layout_talk)
    LinearLayout mLayoutTalk;
    @Bind(R.id.img_walk)
    ImageButton mImgWalk;
    @Bind(R.id.text_walk)
    TextView mTextWalk;
    @Bind(R.id.layout_walk)
    LinearLayout mLayoutWalk;
    @Bind(R.id.img_my)
    ImageButton mImgMy;
    @Bind(R.id.text_my)
    TextView mTextMy;
    @Bind(R.id.layout_my)
    LinearLayout mLayoutMy;

    /**
     * Kept as a field so onActivityResult and onNewIntent can ask the pager to reload its pages.
     */
    MainPagerAdapter mPagerAdapter;

    @Bind(R.id.tv_message_number)
    TextView mTvMessageNumber;
    @Bind(R.id.tv_chat_number)
    TextView mTvChatNumber;
    @Bind(R.id.tv_my_number)
    TextView mTvMyNumber;
    /**
     * The same instance placed at index 2 of the pager array, kept so refreshes reach the fragment
     * actually shown.
     */
    TalkFragment mTalkFragment;
    /**
     * Held so onDestroy can unregister exactly the receiver registered in onCreate.
     */
    NewMessageBroadcastReceiver msgReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because every @Bind field is still null until the layout
        // exists and is bound.
        ButterKnife.bind(this);
        String device_token = UmengRegistrar.getRegistrationId(this);
        Log.i(TAG, "onCreate: " + device_token);

        loginUMeng(device_token);
        mTalkFragment = new TalkFragment();
        // Page order is Home 0, Message 1, Talk 2, My 3; selectPage and onClick address pages by
        // these indices.
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), new Fragment[]{new HomeFragment(), new MessageFragment(), mTalkFragment, new MyFragment()});
        mMViewPager.setAdapter(mPagerAdapter);
        mMViewPager.addOnPageChangeListener(this);
        // A limit of 4 with four pages keeps every fragment alive, so switching tabs does not
        // rebuild their views.
        mMViewPager.setOffscreenPageLimit(4);
        // Called directly because the pager reports no selection for the page it starts on.
        selectPage(0);
        setMessageCalbak();

        // 软件版本更新动作
        SharedPreferences sharedPreferences = getSharedPreferences("MySetting", Context.MODE_PRIVATE);
        // The default 0 means no check time has ever been stored.
        long time = sharedPreferences.getLong("updateTime", 0);
        if (time == 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("updateTime", System.currentTimeMillis());
            editor.apply();
            Utils.updateApk(this);
        } else if (System.currentTimeMillis() - time > 3 * 24 * 60 * 60 * 1000) {
            // 3*24*60*60*1000 is 259,200,000 ms, three days, and fits in an int; stored
            // 1,000,000,000 and now 1,300,000,000 give 300,000,000, which passes.
            sharedPreferences.edit().putLong("updateTime", System.currentTimeMillis()).apply();
            Utils.updateApk(this);
        }
    }

    private void loginUMeng(String token) {
        String url = ApiConfig.Url("device/updateDevice");
        // After the callback and flag come alternating key/value strings; a success is only
        // logged, while a failure shows the server's message as a toast.
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Log.d("UmengHelp", message);
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true, "device_token", token, "is_ios", "0", "app_type", "0", "is_online", "1");
    }

    private void setMessageCalbak() {
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(MESSAGE);
        registerReceiver(msgReceiver, intentFilter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs for swipes and for setCurrentItem calls that change the page, so the tab bar always
     * follows the shown page.
     */
    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets all four tabs to gray and enabled, then marks one: its ImageButton is disabled and
     * its label colored; a position outside 0–3 leaves all four in the default state.
     */
    private void selectPage(int position) {
        int active = Color.parseColor("#609dd1");
        int defalut = Color.parseColor("#999999");

        mImgHome.setEnabled(true);
        mImgTalk.setEnabled(true);
        mImgWalk.setEnabled(true);
        mImgMy.setEnabled(true);

        mTextHome.setTextColor(defalut);
        mTextTakl.setTextColor(defalut);
        mTextWalk.setTextColor(defalut);
        mTextMy.setTextColor(defalut);

        // For example, position 2 disables mImgWalk and colors mTextWalk #609dd1 while the other
        // three labels stay #999999.
        switch (position) {
            case 0:
                mImgHome.setEnabled(false);
                mTextHome.setTextColor(active);
                break;
            case 1:
                mImgTalk.setEnabled(false);
                mTextTakl.setTextColor(active);
                break;
            case 2:
                mImgWalk.setEnabled(false);
                mTextWalk.setTextColor(active);
                break;
            case 3:
                mImgMy.setEnabled(false);
                mTextMy.setTextColor(active);
                break;
        }

    }

    @OnClick({R.id.layout_home, R.id.img_home, R.id.text_home, R.id.layout_talk, R.id.img_talk, R.id.text_takl,
            R.id.layout_walk, R.id.img_walk, R.id.text_walk, R.id.layout_my, R.id.img_my, R.id.text_my})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.layout_home:
            case R.id.img_home:
            case R.id.text_home:
                mMViewPager.setCurrentItem(0, false);
                break;
            case R.id.layout_talk:
            case R.id.img_talk:
            case R.id.text_takl:
                mMViewPager.setCurrentItem(1, false);
                break;

            case R.id.layout_walk:
            case R.id.img_walk:
            case R.id.text_walk:
                mMViewPager.setCurrentItem(2, false);
                break;

            case R.id.layout_my:
            case R.id.img_my:
            case R.id.text_my:
                mMViewPager.setCurrentItem(3, false);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9 causes a reload; every other code is ignored.
        switch (resultCode) {
            case 9:
                Log.i(TAG, "onActivityResult: ");
                mPagerAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent: -------");
        // mTalkFragment is set in onCreate, so it is non-null whenever a new intent arrives at a
        // running activity.
        mPagerAdapter.notifyDataSetChanged();
        mTalkFragment.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onCreate having ended before the receiver was registered, which would
        // make unregisterReceiver fail.
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
    }

    /**
     * Non-static so it can reach mTalkFragment; it ignores the intent's contents and only triggers
     * a refresh.
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mTalkFragment != null) {
                mTalkFragment.refresh();
            }
        }
    }

    /**
     * A count above zero shows the badge; zero or less hides it with GONE, so it takes no layout
     * space.
     */
    public void setMessageNumber(int number) {
        if (number > 0) {
            mTvMessageNumber.setVisibility(View.VISIBLE);
            // Concatenating with "" makes a String, so setText shows the number instead of reading
            // it as a resource id.
            mTvMessageNumber.setText("" + number);
        } else {
            mTvMessageNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as setMessageNumber, applied to the chat badge.
     */
    public void setChatNumber(int number) {
        if (number > 0) {
            mTvChatNumber.setVisibility(View.VISIBLE);
            mTvChatNumber.setText("" + number);
        } else {
            mTvChatNumber.setVisibility(View.GONE);
        }
    }
}
