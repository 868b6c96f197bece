/*
 * Covers the app's start-up path. The splash routes to the guide, login or main screen according
 * to stored preferences. The tests also cover phone and third-party login, the forgotten-password
 * flow, and the main screen's tabs, device registration and update check. They drive activities
 * through the base class helpers. They then assert on values read back through Utils.takeData, on
 * the App singleton's user and token, and on the server's records. launchTo is the common entry
 * point: it builds LaunchActivity, waits for its routing intent and checks the splash finished.
 * Several tests seed preferences with save before a launch, so save must precede launchTo.
 */
package com.melsatro.yugai.pingxingweike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 5: first start, login, later starts, forgotten password, main screen. */
public class StartJobsTest extends AppTestBase {
    /**
     * Phone of seeded user 2, whose password starts as abc123; reused by the login, reset and
     * device checks.
     */
    private static final String PHONE = "13800000002";

    // ---- job 1

    @Test
    public void firstStartShowsGuideThenLogin() {
        Intent guideIntent = launchTo(GuideActivity.class);
        GuideActivity guide = start(GuideActivity.class, guideIntent);
        click(guide, R.id.bt_start);
        // Pressing start stores guide=yes, which lets the later launch skip the guide.
        assertEquals("yes", stored("guide"));
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // the next start skips the guide; no stored login yet, so it opens LoginActivity
        launchTo(LoginActivity.class);
    }

    // ---- job 2

    @Test
    public void loginWithPhoneAndPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        until(() -> App.getInstance().getUserBean() != null);
        assertEquals(2, App.getInstance().getUserBean().getId());
        assertNotNull(App.getInstance().getToken());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A successful login stores launch, phone and password, the same values
        // laterStartsLogInByThemselves seeds to sign in without the screen.
        assertEquals("yes", stored("launch"));
        assertEquals(PHONE, stored("phone"));
        assertEquals("abc123", stored("password"));
        // The chat client is signed in under the numeric user id as a string, here 2.
        assertEquals("2", EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyField() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "abc124");
        click(login, R.id.bt_login);
        until(() -> "密码错误".equals(toast()));
        // The wrong password was refused by the server, so its toast was awaited; the empty field
        // is refused locally, so its toast is checked at once.
        type(login, R.id.et_password, "");
        click(login, R.id.bt_login);
        assertEquals("请输入手机号和密码", toast());
        // settle runs pending work first, so the null checks also cover any late reply.
        settle();
        assertNull(App.getInstance().getUserBean());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // launch stays unset, so a refused login does not make later starts sign in by themselves.
        assertNull(stored("launch"));
    }

    // ---- job 3

    @Test
    public void laterStartsLogInByThemselves() {
        // save takes key and value pairs; escrow=no selects phone and password sign-in, whereas
        // escrow=yes needs an openid, as the refusal test shows.
        save("guide", "yes", "launch", "yes", "escrow", "no", "phone", PHONE, "password", "abc123");
        launchTo(MainActivity.class);
        assertEquals(2, App.getInstance().getUserBean().getId());
        assertNotNull(App.getInstance().getToken());
    }

    @Test
    public void thirdPartySignInThenLaterStartUsesIt() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.bt_weixin);
        until(() -> App.getInstance().getUserBean() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The created third-party account is the fifth user, at index 4, matching the size of 5
        // checked later.
        JsonObject created = serverList("users").get(4).getAsJsonObject();
        int id = created.get("id").getAsInt();
        assertEquals("a new user", id, App.getInstance().getUserBean().getId());
        assertEquals("" + id, EMChatManager.getInstance().getCurrentUser());
        // escrow=yes and the openid are stored so a later start signs in through the third-party
        // path.
        assertEquals("yes", stored("escrow"));
        assertEquals(created.get("openid").getAsString(), stored("openid"));

        App.getInstance().setUserBean(null);
        save("guide", "yes");
        launchTo(MainActivity.class);
        // With the user cleared and only guide preset, the launch must reuse the stored openid;
        // the user count staying 5 shows it found the existing account instead of creating
        // another.
        assertEquals(id, App.getInstance().getUserBean().getId());
        assertEquals(5, serverList("users").size());
    }

    @Test
    public void laterStartRefusedOpensLogin() {
        // Each case ends at LoginActivity: first a stale stored password, then escrow without an
        // openid, then a base on port 1 where nothing answers.
        save("guide", "yes", "launch", "yes", "phone", PHONE, "password", "old123");
        launchTo(LoginActivity.class);
        assertEquals("密码错误", toast());

        save("escrow", "yes", "type", "2"); // no openid stored
        launchTo(LoginActivity.class);
        assertEquals("缺少参数：Openid", toast());

        ApiConfig.setBase("http://127.0.0.1:1"); // no answer at all
        launchTo(LoginActivity.class);
        // With no reply there is no toast to check, only that no user was set.
        assertNull(App.getInstance().getUserBean());
    }

    // ---- job 4

    @Test
    public void forgottenPasswordResetThenLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_forget);
        // The forget link swaps the panels and copies the typed phone into the find panel.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ly_find).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ly_login).getVisibility());
        assertEquals(PHONE, text(login, R.id.et_find_phone));
        click(login, R.id.bt_code);
        until(() -> "验证码已发送".equals(toast()));
        // The code button stays disabled while its count-down runs.
        assertFalse(login.findViewById(R.id.bt_code).isEnabled());
        // lastCode reads the code the server recorded for the phone.
        type(login, R.id.et_code, server.lastCode(PHONE));
        click(login, R.id.bt_next);
        Intent next = nextStarted(login);
        assertEquals(NewPasswordActivity.class.getName(), next.getComponent().getClassName());

        NewPasswordActivity reset = start(NewPasswordActivity.class, next);
        type(reset, R.id.et_password, "xyz789");
        click(reset, R.id.bt_confirm);
        until(reset::isFinishing);
        // The reset screen finishes with result code 123. Feeding that code back to LoginActivity
        // below shows the reset toast, restores the login panel and re-enables the code button.
        assertEquals(123, shadowOf(reset).getResultCode());
        assertEquals("xyz789", server.user(2).get("password").getAsString());

        shadowOf(login).receiveResult(next, 123, null);
        assertEquals("密码已重置，请登录", toast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ly_login).getVisibility());
        assertEquals(PHONE, text(login, R.id.et_phone));
        assertTrue(login.findViewById(R.id.bt_code).isEnabled());
        type(login, R.id.et_password, "xyz789");
        click(login, R.id.bt_login);
        until(() -> App.getInstance().getUserBean() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordRefusals() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget);
        type(login, R.id.et_find_phone, "1380000000");
        click(login, R.id.bt_code);
        // A 10-digit number fails the local format check, so the toast shows without waiting for
        // the server.
        assertEquals("请输入正确的手机号码", toast());
        type(login, R.id.et_find_phone, "13900000009");
        click(login, R.id.bt_code);
        until(() -> "该手机号未注册".equals(toast()));
        assertTrue("count-down stopped on refusal", login.findViewById(R.id.bt_code).isEnabled());
        type(login, R.id.et_find_phone, PHONE);
        click(login, R.id.bt_next);
        // Next with no code entered is refused locally and starts nothing.
        assertEquals("请输入手机号和验证码", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Back from the find panel returns to the login panel instead of leaving.
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ly_login).getVisibility());
        assertFalse(login.isFinishing());

        click(login, R.id.tv_forget);
        type(login, R.id.et_find_phone, PHONE);
        click(login, R.id.bt_code);
        until(() -> server.lastCode(PHONE) != null);
        String code = server.lastCode(PHONE);
        // Picks a code certain to differ from the one sent: 000001 if the sent code is 000000,
        // otherwise 000000. A wrong code is only rejected on confirming the new password, so the
        // reset screen still opens.
        type(login, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        click(login, R.id.bt_next);
        NewPasswordActivity reset = start(NewPasswordActivity.class, nextStarted(login));
        type(reset, R.id.et_password, "xyz78");
        assertFalse("5 characters keep confirm disabled", reset.findViewById(R.id.bt_confirm).isEnabled());
        type(reset, R.id.et_password, "xyz789");
        click(reset, R.id.bt_confirm);
        until(() -> "验证码错误".equals(toast()));
        assertFalse(reset.isFinishing());
        // The password stays abc123, so the refused reset changed nothing on the server.
        assertEquals("abc123", server.user(2).get("password").getAsString());
    }

    // ---- job 5

    @Test
    public void mainScreenTabsAndDevice() {
        login(PHONE, "abc123");
        MainActivity main = start(MainActivity.class, new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        // Tab images in page order; assertSelected expects the current page's image disabled and
        // the rest enabled.
        int[] tabs = {R.id.img_home, R.id.img_talk, R.id.img_walk, R.id.img_my};
        assertSelected(main, pager, tabs, 0);
        // Clicks on a tab's layout, image and text all switch the page, so each kind of target is
        // exercised.
        click(main, R.id.layout_my);
        assertSelected(main, pager, tabs, 3);
        click(main, R.id.img_talk);
        assertSelected(main, pager, tabs, 1);
        click(main, R.id.text_walk);
        assertSelected(main, pager, tabs, 2);
        click(main, R.id.text_home);
        assertSelected(main, pager, tabs, 0);
        pager.setCurrentItem(1, true); // a swipe ends in a page change
        // settle lets the smooth scroll finish and fire its page change before the check.
        settle();
        assertSelected(main, pager, tabs, 1);
        pager.setCurrentItem(2, true);
        settle();
        assertSelected(main, pager, tabs, 2);

        // The device record may arrive after the screen starts, so it is awaited; it must mark the
        // user online and carry the push registration id as deviceToken.
        until(() -> server.user(2).get("device") != null);
        JsonObject device = server.user(2).getAsJsonObject("device");
        assertTrue(device.get("online").getAsBoolean());
        assertEquals(UmengRegistrar.getRegistrationId(main), device.get("deviceToken").getAsString());
    }

    @Test
    public void updateCheckOnFirstStartThenAfterThreeDays() throws Exception {
        // Must run before MainActivity starts, since the first start performs the check.
        serverVersionCode(BuildConfig.VERSION_CODE + 1);
        login(PHONE, "abc123");
        SharedPreferences setting = RuntimeEnvironment.getApplication().getSharedPreferences("MySetting", Context.MODE_PRIVATE);
        // updateTime is 0 in MySetting before any start, so the first start checks at once and
        // stores a positive time.
        assertEquals(0, setting.getLong("updateTime", 0));
        start(MainActivity.class, new Intent());
        long first = setting.getLong("updateTime", 0);
        assertTrue(first > 0);
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("更新", ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        start(MainActivity.class, new Intent()); // within 3 days: no check
        settle();
        // assertSame proves no new dialog was created, and updateTime is unchanged.
        assertSame(offer, ShadowDialog.getLatestDialog());
        assertEquals(first, setting.getLong("updateTime", 0));

        // Backdates the last check by 3 days plus one minute: 3 * 24 * 3600 * 1000 = 259,200,000
        // ms, plus 60,000 ms. The elapsed time just passes the three-day limit, so the next start
        // checks again.
        setting.edit().putLong("updateTime", first - 3 * 24 * 3600 * 1000L - 60000).commit();
        start(MainActivity.class, new Intent());
        // A different dialog instance shows that the check ran again.
        until(() -> ShadowDialog.getLatestDialog() != offer);
        assertTrue("the check's time is kept", setting.getLong("updateTime", 0) >= first);
    }

    // ---- helpers

    /** Starts LaunchActivity, waits for its routing and checks where it went; returns the started intent. */
    private static Intent launchTo(Class<? extends Activity> expected) {
        // setup runs the full create, start and resume sequence, so the splash routes as on a real
        // launch.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup().get();
        Intent next = awaitStarted(launch);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue("splash finished", launch.isFinishing());
        return next;
    }

    private static String stored(String key) {
        // Returns null for a key never stored, which the refused-login test relies on.
        return Utils.takeData(RuntimeEnvironment.getApplication(), key);
    }

    private static void assertSelected(Activity main, ViewPager pager, int[] tabs, int page) {
        // For page 3, tabs 0 to 2 must be enabled and tab 3 disabled; the message names the
        // failing tab index.
        assertEquals(page, pager.getCurrentItem());
        for (int i = 0; i < tabs.length; i++)
            assertEquals("tab " + i + " enabled", i != page, main.findViewById(tabs[i]).isEnabled());
    }

    /** The seed's version equals the app's, so no offer would show: raise the stand-in's version to make the check visible. */
    private void serverVersionCode(int code) throws Exception {
        // Reaches the server's store, then its version object, by declared field name, and sets
        // the int field version_code in place, so the server answers with the raised code.
        Object store = field(server, "store");
        Object version = field(store, "version");
        Field f = version.getClass().getDeclaredField("version_code");
        f.setAccessible(true);
        f.setInt(version, code);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses, so
        // renaming or moving these fields throws NoSuchFieldException; setAccessible allows
        // reading non-public fields.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
