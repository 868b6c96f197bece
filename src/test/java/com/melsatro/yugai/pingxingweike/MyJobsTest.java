/*
 * Tests the my tab and the screens it opens against the stub server. Each test logs in through the
 * app, starts screens under Robolectric and drives them with clicks, typed text, drags on the
 * PullLayout and drop-down menus. It then checks texts, started intents, toasts and the server's
 * stored state through server.user, server.lastCode and serverList. Data a test needs beyond the
 * seed is arranged through the app's own HTTP helpers in call, as the logged-in user, before the
 * screen is started or refreshed. Replies arrive on other threads, so assertions on them come
 * after until or settle has idled the main looper.
 */
package com.melsatro.yugai.pingxingweike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.fragment.OrderFragment;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.melsatro.yugai.pingxingweike.widget.PullLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19 to 26: my tab, wallet, recharge, withdraw, my orders, my collections, settings, guide and about. */
public class MyJobsTest extends AppTestBase {

    // ---- job 19: my tab

    @Test
    public void myTabShowsUserAndOpensMenuEntries() {
        // User 2 has a balance of 1200.50, shown with the PB suffix, and has verified phone, email
        // and identity.
        login("13800000002", "abc123");
        MainActivity main = myTab();
        assertEquals("李设计", text(main, R.id.tv_name));
        assertEquals("1200.50PB", text(main.findViewById(R.id.layout_wallet), R.id.tv_money));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_hint).getVisibility());
        // Each verified item gets a background drawable; an unverified one keeps none, as the user
        // 3 test below checks.
        for (int icon : new int[]{R.id.auth_phone, R.id.auth_email, R.id.auth_identity})
            assertNotNull("verified icon shown", main.findViewById(icon).getBackground());
        // entries and screens are parallel arrays: entry i must open screens[i].
        int[] entries = {R.id.layout_wallet, R.id.layout_order, R.id.layout_collect, R.id.layout_setting, R.id.layout_about};
        Class<?>[] screens = {WalletActivity.class, MyOrderActivity.class, MyCollectActivity.class, SettingActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            // nextStarted consumes the intent, so each loop step sees only the start caused by its
            // own click.
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        ((View) main.findViewById(R.id.iv_user_head).getParent()).performClick();
        // The click lands on the head image's parent, which opens the user centre.
        assertEquals(UserCenterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void myTabSendsGuestToLoginAndShowsTheUserAfterLogin() {
        // The controller is kept to hand the intent that login starts back to this same
        // MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        click(main, R.id.layout_my);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_hint).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ly_info).getVisibility());
        // Starts made while the tab was built are dropped, so nextStarted sees only the head
        // click's start.
        shadowOf(main).clearNextStartedActivities();
        ((View) main.findViewById(R.id.iv_user_head).getParent()).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // As a guest, orders, collections and wallet each lead to LoginActivity, while settings
        // opens without a login.
        for (int entry : new int[]{R.id.layout_order, R.id.layout_collect, R.id.layout_wallet}) {
            click(main, entry);
            assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        }
        click(main, R.id.layout_setting);
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        // Login ends by starting an activity; giving that intent to the existing MainActivity as a
        // new intent makes it show the logged-in user, after which the wallet entry opens the
        // wallet.
        controller.newIntent(awaitStarted(login));
        settle();
        assertEquals("李设计", text(main, R.id.tv_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_info).getVisibility());
        assertEquals("1200.50PB", text(main.findViewById(R.id.layout_wallet), R.id.tv_money));
        click(main, R.id.layout_wallet);
        assertEquals(WalletActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    // ---- jobs 20, 21: wallet and recharge

    @Test
    public void walletShowsBalanceAndPagesRecords() {
        login("13800000002", "abc123");
        WalletActivity wallet = start(WalletActivity.class, new Intent());
        // The wallet loads the balance and the first page of records, four for this user.
        assertEquals("1200.50", text(wallet, R.id.tv_money_number));
        RecyclerView list = wallet.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 is the newest record; row 1 carries an invoice, shown by iv_bill.
        View newest = row(list, 0), invoiced = row(list, 1);
        assertEquals("任务收入：别墅外立面效果图", text(newest, R.id.tv_title));
        assertEquals("+1805", text(newest, R.id.tv_money));
        assertEquals("订单号：PX20261201106", text(newest, R.id.tv_order_number));
        // The record at position 3 has no order number and shows an empty text rather than the
        // label alone.
        assertEquals("", text(row(list, 3), R.id.tv_order_number));
        assertEquals(View.GONE, newest.findViewById(R.id.iv_bill).getVisibility());
        assertEquals(View.VISIBLE, invoiced.findViewById(R.id.iv_bill).getVisibility());
        assertEquals("+4085", text(invoiced, R.id.tv_money));

        // Withdrawing needs a bound card; eight withdrawals of 1 add eight records, for 12 in all.
        bindCard("13800000002");
        for (int i = 0; i < 8; i++) api("wallet/withdraw", "money", "1", "payPWD", "123456");
        // A pull down refreshes: the first page now holds 10 records, and the newest is the last
        // withdrawal of -1.
        pull(wallet, false);
        until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("-1", text(row(list, 0), R.id.tv_money));
        // A pull up loads the next page, whose 2 records bring the total to 12, ending with a
        // seeded reward record.
        pull(wallet, true);
        until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("平台奖励", text(row(list, 11), R.id.tv_title));
        // A further pull up finds nothing more, shows a toast and keeps the 12 rows.
        pull(wallet, true);
        until(() -> "没有更多数据".equals(toast()));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void rechargePromptReturnsToRefreshedWallet() {
        login("13800000002", "abc123");
        WalletActivity wallet = start(WalletActivity.class, new Intent());
        // Recharge opens a prompt screen; its intent is kept to return a result to the wallet
        // later.
        click(wallet, R.id.bt_recharge);
        Intent prompt = nextStarted(wallet);
        assertEquals(RechargePromptActivity.class.getName(), prompt.getComponent().getClassName());
        RechargePromptActivity recharge = start(RechargePromptActivity.class, prompt);
        bindCard("13800000002");
        // Meanwhile the balance changes (here by a withdrawal made elsewhere, the only way the stand-in moves money).
        api("wallet/withdraw", "money", "200.5", "payPWD", "123456");
        click(recharge, R.id.bt_confirm);
        until(recharge::isFinishing);
        // The wallet reloads on the returned result even when it is RESULT_CANCELED, which gives
        // 1000.00, five records and -200.5 on top.
        shadowOf(wallet).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        RecyclerView list = wallet.findViewById(R.id.list);
        until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("1000.00", text(wallet, R.id.tv_money_number));
        assertEquals("-200.5", text(row(list, 0), R.id.tv_money));
    }

    // ---- job 22: withdraw

    @Test
    public void withdrawRefusedWithoutSafePhone() {
        // User 3 has nothing verified, so no icon gets a background, and withdrawing is refused
        // with a toast before any screen starts.
        login("13800000003", "abc123");
        MainActivity main = myTab();
        for (int icon : new int[]{R.id.auth_phone, R.id.auth_email, R.id.auth_identity})
            assertNull("unverified icon stays blank", main.findViewById(icon).getBackground());
        click(main, R.id.layout_wallet);
        WalletActivity wallet = start(WalletActivity.class, nextStarted(main));
        click(wallet, R.id.bt_withdraw);
        settle();
        assertEquals("请先设置安全手机", toast());
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void withdrawWithoutCardBindsOneFirst() {
        login("13800000002", "abc123");
        WalletActivity wallet = start(WalletActivity.class, new Intent());
        Intent next = withdrawScreen(wallet);
        // hasInfo "no" means the user has no bank details, so WithdrawActivity shows the bind
        // panel ly_no instead of the withdraw form ly_yes.
        assertEquals("no", next.getStringExtra("hasInfo"));
        WithdrawActivity withdraw = start(WithdrawActivity.class, next);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ly_no).getVisibility());
        assertEquals(View.GONE, withdraw.findViewById(R.id.ly_yes).getVisibility());
        click(withdraw, R.id.bt_bind);
        // The bind button closes WithdrawActivity and opens WithdrawAccountActivity.
        assertTrue(withdraw.isFinishing());
        WithdrawAccountActivity bind = start(WithdrawAccountActivity.class, nextStarted(withdraw));
        // The verification field's hint is the user's phone with its middle four digits masked.
        assertEquals("138****0002", ((EditText) bind.findViewById(R.id.et_verification)).getHint().toString());
        type(bind, R.id.et_name, "李设计");
        type(bind, R.id.et_bank_number, "6222020200000000002");
        type(bind, R.id.et_bank, "建设银行");
        type(bind, R.id.et_bank_adds, "上海市浦东新区");
        click(bind, R.id.confirm);
        // Without a code the form is refused locally, with no request sent.
        assertEquals("no code yet", "请补全信息", toast());
        click(bind, R.id.bt_send);
        // The SMS code is generated by the server and read back from it once the send request has
        // been handled.
        until(() -> server.lastCode("13800000002") != null);
        String code = server.lastCode("13800000002");
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000, else
        // 000000.
        type(bind, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
        // A name of a single space is refused like an empty one.
        type(bind, R.id.et_name, " ");
        // The toast is reset so the next assertion sees this click's toast, not the earlier
        // identical one.
        ShadowToast.reset();
        click(bind, R.id.confirm);
        assertEquals("blank name", "请补全信息", toast());
        type(bind, R.id.et_name, "李设计");
        click(bind, R.id.confirm);
        // A wrong code passes the local checks and is refused by the server, and the screen stays
        // open.
        until(() -> "验证码错误".equals(toast()));
        assertFalse(bind.isFinishing());
        type(bind, R.id.et_verification, server.lastCode("13800000002"));
        click(bind, R.id.confirm);
        until(bind::isFinishing);
        // With the real code the card is stored for user 2 and the screen finishes; the wallet now
        // opens the withdraw screen with hasInfo "yes".
        assertEquals("6222020200000000002", server.user(2).getAsJsonObject("bank").get("card").getAsString());
        assertEquals("yes", withdrawScreen(wallet).getStringExtra("hasInfo"));
    }

    @Test
    public void withdrawWithCardLowersBalance() {
        // User 1 already has a bound card and a balance of 5000.00.
        login("13800000001", "abc123");
        WalletActivity wallet = start(WalletActivity.class, new Intent());
        Intent next = withdrawScreen(wallet);
        assertEquals("yes", next.getStringExtra("hasInfo"));
        WithdrawActivity withdraw = start(WithdrawActivity.class, next);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ly_yes).getVisibility());
        assertEquals("可提现余额：5000.00", text(withdraw, R.id.tv_money));
        // Withdrawing 1500 leaves 5000 - 1500 = 3500, on the server and in the app's cached
        // UserBean.
        type(withdraw, R.id.et_money, "1500");
        payPass(withdraw, "123456");
        click(withdraw, R.id.bt_confirm);
        until(withdraw::isFinishing);
        assertEquals("提现申请已提交", toast());
        assertEquals(3500.0, server.user(1).get("money").getAsDouble(), 0.001);
        assertEquals(3500.0, App.getInstance().getUserBean().getMoney_PB(), 0.001);
        // Returning the result makes the wallet reload and show 3500.00.
        shadowOf(wallet).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertEquals("3500.00", text(wallet, R.id.tv_money_number));
    }

    @Test
    public void withdrawRefusesBadAmountShortOrWrongPayPassword() {
        login("13800000001", "abc123");
        // hasInfo "yes" is passed directly, so the form shows without the wallet's bank query.
        WithdrawActivity withdraw = start(WithdrawActivity.class, new Intent().putExtra("hasInfo", "yes"));
        // Each case holds an amount, a pay password and the expected toast. Empty and zero amounts
        // share one toast, 5000.01 is one cent over the 5000.00 balance, and five digits are too
        // short.
        String[][] cases = {{"", "123456", "请输入提现金额"}, {"0", "123456", "请输入提现金额"}, {"5000.01", "123456", "余额不足"},
                {"100", "12345", "请输入6位支付密码"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            type(withdraw, R.id.et_money, c[0]);
            payPass(withdraw, c[1]);
            click(withdraw, R.id.bt_confirm);
            // The amount is the assertion message, so a failing case names itself.
            assertEquals(c[0], c[2], toast());
        }
        type(withdraw, R.id.et_money, "5000");
        // A full amount with a wrong six-digit password passes the local checks; the server
        // refuses it, the screen stays open and the balance stays at 5000.
        payPass(withdraw, "654321");
        click(withdraw, R.id.bt_confirm);
        until(() -> "支付密码错误".equals(toast()));
        assertFalse(withdraw.isFinishing());
        assertEquals(5000.0, server.user(1).get("money").getAsDouble(), 0.001);
    }

    // ---- job 23: my orders

    @Test
    public void myOrdersShowOngoingAndFinishedTabs() {
        login("13800000002", "abc123");
        // The controller is kept for the recreate at the end.
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity orders = controller.get();
        // Page 0 lists the ongoing orders (6 here) and page 1 the finished ones (2); both pages
        // load when the screen starts.
        RecyclerView ongoing = orderList(orders, 0), finished = orderList(orders, 1);
        until(() -> ongoing.getAdapter().getItemCount() == 6 && finished.getAdapter().getItemCount() == 2);
        // one row rebound down the list twice, as the list reuses rows: only the order awaiting
        // comments shows the button instead of its state
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = finished.getAdapter();
        // One holder is bound to finished rows 0, 1, 0, 1, as a recycled row would be. Counting
        // only the second pass (i >= 2) shows that a value left from an earlier bind does not
        // stick.
        RecyclerView.ViewHolder row = a.createViewHolder(finished, 0);
        int waiting = 0;
        for (int i = 0; i < 4; i++) {
            a.bindViewHolder(row, i % 2);
            boolean button = shown(row.itemView, R.id.bt_wait_comment);
            assertEquals(!button, shown(row.itemView, R.id.tv_order_state));
            if (i >= 2 && button) waiting++;
        }
        // Exactly one of the two finished orders awaits comments.
        assertEquals(1, waiting);
        click(orders, R.id.tv_over);
        // tv_over switches the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) orders.findViewById(R.id.viewPager)).getCurrentItem());
        settle();
        assertEquals("社区活动中心施工图", text(row(finished, 1), R.id.tv_title));
        // Tapping a finished order opens its details, passing the task id 107 as a string.
        row(finished, 1).performClick();
        Intent details = nextStarted(orders);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("107", details.getStringExtra("demand_id"));

        // rebuilt, as after a rotation: both pages come back with their own orders
        controller.recreate();
        // After the rebuild the fragments are restored and load again; views not yet created are
        // skipped, and the rows over both pages must add up to 6 + 2.
        until(() -> controller.get().getSupportFragmentManager().getFragments().stream()
                .map(f -> ((OrderFragment) f).getRootView()).filter(v -> v != null)
                .mapToInt(v -> ((RecyclerView) v.findViewById(R.id.list)).getAdapter().getItemCount()).sum() == 6 + 2);
    }

    @Test
    public void myOrdersShowEmptyStateWhenNone() throws Exception {
        // User 1 has one ongoing order and no finished ones, so only page 1 shows the empty
        // notice.
        login("13800000001", "abc123");
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        RecyclerView ongoing = orderList(orders, 0);
        until(() -> ongoing.getAdapter().getItemCount() == 1);
        assertFalse(hasText(((OrderFragment) orders.mFragments[0]).getRootView(), "没有订单哟~"));
        until(() -> hasText(((OrderFragment) orders.mFragments[1]).getRootView(), "没有订单哟~"));

        // left before the replies come: they find no screen and change nothing
        whileServerWaits(() -> Robolectric.buildActivity(MyOrderActivity.class).setup().pause().stop().destroy());
        // Holding the server's store lock lets the screen be destroyed before any reply comes;
        // settle then delivers those replies, and the test passes only if nothing throws.
        settle();
    }

    // ---- job 24: my collections

    @Test
    public void myCollectionsPageFilterAndOpen() {
        // Collecting ten more tasks gives user 2 eleven collections: a first page of ten, then one
        // more on the next page.
        login("13800000002", "abc123");
        for (int id : new int[]{101, 103, 104, 105, 106, 107, 108, 109, 110, 111})
            api("collection/collectOrNot", "demand_id", "" + id, "is_collect", "1");
        MyCollectActivity collect = start(MyCollectActivity.class, new Intent());
        RecyclerView list = collect.findViewById(R.id.list);
        until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("新品茶具产品摄影", text(row(list, 0), R.id.tv_title));
        // A pull up with the list at its end loads the eleventh collection.
        pull(collect, true);
        until(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("社区活动中心施工图", text(row(list, 10), R.id.tv_title));

        // Type option 0 leaves three collections; state option 1 orders them by amount, ascending,
        // and sort option 1 keeps the two that were won.
        menu(collect, R.id.ly_type, 0);            // 效果图制作
        until(() -> list.getAdapter().getItemCount() == 3);
        assertTitles(list, "三居室客厅效果图", "样板间软装效果图", "别墅外立面效果图");
        menu(collect, R.id.ly_state, 1);           // 金额升序
        until(() -> "别墅外立面效果图".equals(text(row(list, 0), R.id.tv_title)));
        assertTitles(list, "别墅外立面效果图", "样板间软装效果图", "三居室客厅效果图");
        menu(collect, R.id.ly_sort, 1);            // 已中标
        until(() -> list.getAdapter().getItemCount() == 2);
        assertTitles(list, "别墅外立面效果图", "样板间软装效果图");
        // Choosing the option already selected clears that filter, so three rows come back.
        menu(collect, R.id.ly_sort, 1);            // the same choice again clears it
        until(() -> list.getAdapter().getItemCount() == 3);

        // The third row is now task 101, whose id goes into the demand_id extra.
        row(list, 2).performClick();
        Intent details = nextStarted(collect);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("demand_id"));
    }

    @Test
    public void myCollectionDeleteByLongPressAndEmptyStates() {
        login("13800000002", "abc123");
        MyCollectActivity collect = start(MyCollectActivity.class, new Intent());
        RecyclerView list = collect.findViewById(R.id.list);
        // User 2 starts with a single collection.
        until(() -> list.getAdapter().getItemCount() == 1);
        View panel = collect.findViewById(R.id.ly_ikon);
        // A type filter that matches nothing empties the list and shows the ly_ikon panel;
        // choosing the same option again clears the filter and hides the panel.
        menu(collect, R.id.ly_type, 0);            // nothing collected in 效果图制作
        until(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        menu(collect, R.id.ly_type, 0);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, panel.getVisibility());

        // A long press opens a confirm dialog: cancel keeps the row, confirm deletes the
        // collection on the server.
        row(list, 0).performLongClick();
        deleteDialog(R.id.cancel);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performLongClick();
        deleteDialog(R.id.confirm);
        until(() -> list.getAdapter().getItemCount() == 0);
        for (com.google.gson.JsonElement c : serverList("collections"))
            assertFalse("collection deleted on the server", c.getAsJsonObject().get("userId").getAsInt() == 2);

        // A fresh screen whose first load is empty replaces its content with an empty notice, so
        // the filter header ly_state is gone.
        MyCollectActivity empty = start(MyCollectActivity.class, new Intent());
        assertNull("first empty load replaces the screen", empty.findViewById(R.id.ly_state));
        assertTrue(hasText(empty.getWindow().getDecorView(), "您还没有收藏哟~"));
    }

    // ---- job 25: settings

    @Test
    public void settingsShowAndClearCacheAndKeepNotification() throws IOException {
        // The mounted state makes the external cache directory available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Both cache directories are emptied first, so the size reflects only the two files
        // written here.
        clear(app.getCacheDir());
        clear(app.getExternalCacheDir());
        File dir = new File(app.getCacheDir(), "img");
        dir.mkdirs();
        // 3072 + 2048 bytes = 5120 bytes, shown as 5.00KB, counted across a subfolder of the
        // internal cache and the external cache.
        write(new File(dir, "a.jpg"), 3072);
        write(new File(app.getExternalCacheDir(), "b.tmp"), 2048);
        SettingActivity setting = start(SettingActivity.class, new Intent());
        assertEquals("5.00KB", text(setting, R.id.tv_size));
        // Clearing deletes everything in both directories, after which the size reads 0K.
        click(setting, R.id.ly_cache);
        assertEquals("0K", text(setting, R.id.tv_size));
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals(0, app.getExternalCacheDir().listFiles().length);

        click(setting, R.id.ly_setting);
        Intent next = nextStarted(setting);
        assertEquals(NotificationSetting.class.getName(), next.getComponent().getClassName());
        NotificationSetting notify = start(NotificationSetting.class, next);
        Switch push = notify.findViewById(R.id.sw_push);
        assertTrue("on by default", push.isChecked());
        // Switching off stores "no" under notification, and a new NotificationSetting reads it
        // back and starts with the switch off.
        push.performClick();
        assertEquals("no", Utils.takeData(notify, "notification"));
        Switch again = start(NotificationSetting.class, new Intent()).findViewById(R.id.sw_push);
        assertFalse("kept off", again.isChecked());
    }

    // ---- job 26: operating guide and about

    @Test
    public void guidePageAndAboutOpenFromMyTab() {
        // Guide and about open without a login.
        MainActivity main = myTab();
        click(main, R.id.layout_guide);
        Intent next = nextStarted(main);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity web = start(WebActivity.class, next);
        assertEquals("操作指南", text(web, R.id.title));
        // WebActivity loads exactly the url it was given in the intent.
        assertEquals(next.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(next.getStringExtra("url").startsWith("http"));

        click(main, R.id.layout_about);
        AboutActivity about = start(AboutActivity.class, nextStarted(main));
        assertEquals("关于", text(about, R.id.title));
        assertEquals("任务平台", text(about, R.id.tv_app_name));
        assertEquals("版本 1.1", text(about, R.id.tv_version));
    }

    // ---- helpers

    /** The main screen switched to the my tab, with nothing started yet. */
    private static MainActivity myTab() {
        // start settles the screen; after switching to the my tab, starts made so far are cleared
        // so callers see only their own.
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.layout_my);
        settle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Taps withdraw in the wallet and returns the WithdrawActivity intent it opens, for a result, once the bank query answers. */
    private static Intent withdrawScreen(WalletActivity wallet) {
        // Clearing first makes sure the intent taken below comes from this click.
        shadowOf(wallet).clearNextStartedActivities();
        click(wallet, R.id.bt_withdraw);
        // The withdraw screen starts only after the bank query answers, so the test waits for it.
        until(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult next = shadowOf(wallet).getNextStartedActivityForResult();
        // Request code 0 is what the wallet later matches on return to refresh itself.
        assertEquals("the wallet refreshes on return", 0, next.requestCode);
        assertEquals(WithdrawActivity.class.getName(), next.intent.getComponent().getClassName());
        return next.intent;
    }

    /** Calls an endpoint of ApiConfig.Url as the logged-in user (to arrange server data) and returns its content. */
    private static JSONObject api(String path, String... kv) {
        // content set to true routes the call through Utils.JavaHttp, with the path turned into a
        // full address by ApiConfig.Url.
        return call(true, ApiConfig.Url(path), kv);
    }

    /** Binds a bank card for the logged-in user through the wallet endpoints, with the SMS code the server sent. */
    private void bindCard(String phone) {
        // The first call makes the server send an SMS code to the user's phone, and
        // server.lastCode reads it for the second call. The two endpoints take the token under
        // keys of different case.
        call(false, ApiConfig.getUrl_W("SendMSGCode_SetBankInfo"), "Token", App.getInstance().getToken());
        call(false, ApiConfig.getUrl_W("SetBankInfo"), "token", App.getInstance().getToken(), "msgCode", server.lastCode(phone),
                "name", "李设计", "card", "6222020200000000002", "address", "上海", "bankName", "建设银行");
    }

    private static JSONObject call(boolean content, String url, String... kv) {
        // A one-element array lets the callback, run on another thread, hand its data to this one
        // while until polls it.
        final JSONObject[] out = new JSONObject[1];
        HttpCallback cb = new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject data) {
                out[0] = data;
            }

            @Override
            public void onAbnorma(int code, String message) {
                // An error reply fails the test with the url, so callers never check for failure.
                fail(url + ": " + message);
            }
        };
        // content chooses Utils.JavaHttp; otherwise the request goes through Utils.OkHttp.
        if (content) Utils.JavaHttp(url, cb, true, kv);
        else Utils.OkHttp(url, cb, kv);
        // Waits up to 10 s for the reply; a success whose data is null leaves out[0] unset, so the
        // wait fails.
        until(() -> out[0] != null);
        return out[0];
    }

    /** Drags the activity's PullLayout down (refresh) or, with the list scrolled to its end, up (more). */
    private static void pull(Activity activity, boolean up) {
        PullLayout pull = activity.findViewById(R.id.pull);
        RecyclerView list = activity.findViewById(R.id.list);
        // Scrolling to the last row first lets the upward drag count as loading more; an empty
        // list is not scrolled.
        if (up && list.getAdapter().getItemCount() > 0) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        // The drag starts at the layout's centre; dy is 200 dp converted to pixels, negative for
        // up.
        float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f, dy = (up ? -1 : 1) * 200 * pull.getResources().getDisplayMetrics().density;
        // A down, ten moves of dy/10 each 10 ms apart, and an up at 120 ms make one complete drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Opens a filter header's drop-down menu and taps the option at position. */
    private static void menu(Activity activity, int header, int position) {
        choose(activity.findViewById(header), position);
    }

    private static void deleteDialog(int button) {
        // The latest dialog must be the delete confirmation; button is R.id.cancel or
        // R.id.confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(hasText(dialog.getWindow().getDecorView(), "确定删除该收藏吗？"));
        dialog.findViewById(button).performClick();
    }

    private static RecyclerView orderList(MyOrderActivity orders, int page) {
        // mFragments holds the pages in pager order, so page 0 is ongoing and page 1 finished.
        return ((OrderFragment) orders.mFragments[page]).getRootView().findViewById(R.id.list);
    }

    private static void payPass(Activity activity, String digits) {
        // The pay password's last child is its EditText; setting all the digits there fills the
        // whole entry at once.
        ViewGroup pass = activity.findViewById(R.id.pay_pass);
        ((EditText) pass.getChildAt(pass.getChildCount() - 1)).setText(digits);
    }

    /** The row view at an adapter position, scrolled into view and laid out. */
    private static View row(RecyclerView list, int position) {
        // Scrolling, then a fixed 480x800 measure and layout make RecyclerView create and bind the
        // row at that position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static void assertTitles(RecyclerView list, String... titles) {
        // The count is checked first, so missing or extra rows fail before the per-row titles are
        // compared.
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], text(row(list, i), R.id.tv_title));
    }

    private static boolean hasText(View view, String text) {
        return viewWithText(view, text) != null;
    }

    private static void write(File file, int bytes) throws IOException {
        // Writes that many zero bytes, so the file's length equals bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    private static void clear(File dir) {
        // Deletes depth first, so each folder is already empty when its own delete runs. A null
        // directory or a plain file gives no listing and ends the recursion, and the directory
        // passed in is kept.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) for (File f : files) {
            clear(f);
            f.delete();
        }
    }
}
