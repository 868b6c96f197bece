/*
 * Drives the app headlessly. main runs the nested Host test through JUnit, prints each failure's
 * trace and exits with 0 only when the run succeeds. Host starts LaunchActivity and idles the main
 * looper until the current screen asks for another activity. It prints that screen's class name
 * and visible non-empty texts, then builds the requested activity from the same intent. It stops
 * after ten screens, or when a screen starts nothing within about five seconds.
 */
package com.melsatro.yugai.pingxingweike;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The host's part, and no more: starts LaunchActivity under Robolectric against the running
 * stand-in server (ApiConfig's api.base), then starts each screen that the app asks for in turn
 * and prints its name and visible texts. Run with: mvn test-compile exec:exec@app
 */
public class AppExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws InterruptedException {
            Activity screen = Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup().get();
            // The cap of ten screens ends a chain of screens that keep starting one another.
            for (int i = 0; i < 10 && screen != null; i++) {
                Intent next = null;
                // Up to 100 rounds of idling plus a 50 ms sleep give each screen about five
                // seconds, since replies arriving on other threads only take effect once the main
                // looper is idled.
                for (int wait = 0; wait < 100 && next == null; wait++) {
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                    next = Shadows.shadowOf(screen).getNextStartedActivity();
                    if (next == null) Thread.sleep(50);
                }
                print(screen);
                // The screen is printed before this check, so the last screen of the chain, which
                // starts nothing, still appears in the output.
                if (next == null) break;
                screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                // The class comes from the intent's explicit component, so Robolectric can build
                // the very activity the screen asked for.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(Activity screen) {
            StringBuilder texts = new StringBuilder();
            collect(screen.getWindow().getDecorView(), texts);
            System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
        }

        private static void collect(View view, StringBuilder texts) {
            // A hidden or gone view is skipped with its whole subtree, so only what a user would
            // see is collected.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.append(" [").append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
