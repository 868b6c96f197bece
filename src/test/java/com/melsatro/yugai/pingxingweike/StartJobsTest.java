package com.melsatro.yugai.pingxingweike;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs 1 to 5: first start, login, later starts, forgotten password, main screen. */
public class StartJobsTest extends AppTestBase {

    @Test
    public void firstStartOpensGuide() {
        LaunchActivity launch = start(LaunchActivity.class, new Intent());
        until(() -> org.robolectric.Shadows.shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), nextStarted(launch).getComponent().getClassName());
    }

    @Test
    public void loginWithPhoneAndPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        until(() -> com.melsatro.yugai.pingxingweike.util.App.getInstance().getUserBean() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals("yes", com.melsatro.yugai.pingxingweike.util.Utils.takeData(main, "launch"));
    }
}
