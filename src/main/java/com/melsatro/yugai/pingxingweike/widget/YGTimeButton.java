/*
 * Counts down from 60 seconds on a background thread while the button is disabled, showing the
 * remaining seconds and re-enabling the button at zero. Each tick is posted to a Handler, which
 * updates the label and stores the count under the "time" key in the App cache. init reads that
 * key, so a newly created button resumes a countdown that was left unfinished.
 */
package com.melsatro.yugai.pingxingweike.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.melsatro.yugai.pingxingweike.util.App;

/**
 * 自定义计时按钮
 */
public class YGTimeButton extends Button {
    /**
     * Shared by the countdown thread and the handler, hence volatile; 60 is the idle value.
     */
    volatile int time = 60;
    /**
     * Created on the constructing thread, so its messages run on that thread's looper; message 1
     * is one tick and message 2 ends the countdown.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setText(time + "s");
                    App.getInstance().addCacheMap("time", "" + time);
                    break;
                case 2:
                    setText("发送验证码");
                    setEnabled(true);
                    // Resets to the idle value so the next startTime runs a full 60 seconds.
                    time = 60;
                    break;
            }
        }
    };

    /**
     * Skips init, so this constructor never resumes a cached countdown.
     */
    public YGTimeButton(Context context) {
        super(context);
    }

    public YGTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YGTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YGTimeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        Log.d("Button", "init() called with: ...");
        // A cached value other than 60 means a countdown was left unfinished; for example, a
        // cached 45 restarts from 45. A cached 0 from stopTime starts a thread that skips the loop
        // and restores the idle label at once.
        if (App.getInstance().getCacheMap("time") == null || App.getInstance().getCacheMap("time").equals("")) {
            App.getInstance().addCacheMap("time", "" + time);
        } else {
            if (Integer.parseInt(App.getInstance().getCacheMap("time")) != time) {
                time = Integer.parseInt(App.getInstance().getCacheMap("time"));
                startTime();
            }
        }
    }

    /**
     * Each call starts a new thread that decrements time once per second until it reaches 0, so
     * stopTime, by setting time to 0, ends the loop within about one second.
     */
    public synchronized void startTime() {
        if (isEnabled()) {
            setEnabled(false);
        }
        new Thread() {
            @Override
            public void run() {
                while (time > 0) {
                    time--;
                    mHandler.sendEmptyMessage(1);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mHandler.sendEmptyMessage(2);
            }
        }.start();
    }

    /**
     * Also writes 0 to the cache, so a button created later takes the stop path in init instead of
     * resuming.
     */
    public void stopTime() {
        time = 0;
        App.getInstance().addCacheMap("time", "0");
    }
}
