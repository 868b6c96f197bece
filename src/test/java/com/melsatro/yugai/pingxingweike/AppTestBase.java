package com.melsatro.yugai.pingxingweike;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Starts the stand-in server from its seed on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        ApiConfig.setBase("http://127.0.0.1:" + server.getPort());
        // ButterKnife's click debounce is one static flag, re-armed by a post on the main looper.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Else the screens that ask for storage start the permission request first.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds: replies arrive on OkHttp's threads. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Lets pending requests answer: idles for a short while. */
    static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through the app's own Login call, as LoginActivity and LaunchActivity do. */
    static UserBean login(String phone, String password) {
        final UserBean[] user = new UserBean[1];
        Utils.OkHttp("user_info", ApiConfig.getUrl("Login"), new HttpCallback() {
            @Override
            public void onSuccee(String msg, JSONObject data) {
                user[0] = Utils.jsonBean(data, UserBean.class);
                App.getInstance().setUserBean(user[0]);
            }

            @Override
            public void onAbnorma(int code, String message) {
                fail(message);
            }
        }, "loginName", phone, "pwd", password);
        until(() -> user[0] != null);
        return user[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    static Intent nextStarted(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    /** Waits until the screen has asked for another one (some do so when a reply arrives) and returns that intent. */
    static Intent awaitStarted(Activity activity) {
        until(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity);
    }

    /** OrderDetailsActivity for a task, once the task detail reply is shown. */
    static OrderDetailsActivity details(int demandId) {
        OrderDetailsActivity d = start(OrderDetailsActivity.class, new Intent().putExtra("demand_id", "" + demandId));
        until(() -> text(d, R.id.tv_category).length() > 0);
        return d;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        // ButterKnife's click debounce re-enables clicks on the main looper.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap: earlier toasts are dropped, then the tap's own posts run. */
    static void tap(View v) {
        assertNotNull("no view", v);
        ShadowToast.reset();
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Opens a filter header's drop-down menu and taps the option at position. */
    static void choose(View header, int position) {
        tap(header);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((ViewGroup) menu.getContentView()).getChildAt(position).performClick();
        assertFalse(menu.isShowing());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The texts of view id in the laid-out rows of a list, each followed by '|'. */
    static String rows(ViewGroup list, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(text(list.getChildAt(i), id)).append('|');
        }
        return b.toString();
    }

    /** The first TextView under v showing exactly text, or null. */
    static View viewWithText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Stores key/value pairs as the app's own settings (Utils.saveData). */
    static void save(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        Utils.saveData(RuntimeEnvironment.getApplication(), map);
    }

    /** Runs the steps while the stand-in server holds its replies back: its handlers wait on the store. */
    void whileServerWaits(Runnable steps) throws Exception {
        java.lang.reflect.Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(server)) {
            steps.run();
        }
    }

    /** One list of the stand-in server's state (users, tasks, bids, collections, messages, ...). */
    JsonArray serverList(String list) {
        return JsonParser.parseString(server.dump()).getAsJsonObject().getAsJsonArray(list);
    }
}
