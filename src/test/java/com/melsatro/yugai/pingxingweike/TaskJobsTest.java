/*
 * Exercises the home task list, the trade tab, the task-details screen, the bid screen and the
 * acceptance screen under Robolectric, and checks both the views and the records the test server
 * keeps. Helpers at the top find the page the home tab shows, rebuild the list's rows by binding
 * every adapter position into a fresh holder, open filter menus, simulate finger drags and scan
 * the server's bid and collection lists. Login state decides what the screens show, so each test
 * logs in, or stays a guest, before opening the screens it reads. Every expected title, price,
 * count and state depends on the server's seeded data.
 */
package com.melsatro.yugai.pingxingweike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melsatro.yugai.pingxingweike.fragment.HomeFragment;
import com.melsatro.yugai.pingxingweike.fragment.HomeTask;
import com.melsatro.yugai.pingxingweike.fragment.HomeTrade;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 6 to 12: task list and filters, trade tab, task details, collect, bid, delete bid, acceptance. */
public class TaskJobsTest extends AppTestBase {

    // ---- helpers

    private static MainActivity main() {
        // Through until, the home page must be HomeTask and the list must hold a row, so callers
        // read a loaded list rather than an empty adapter.
        MainActivity main = start(MainActivity.class, new Intent());
        until(() -> homeChild(main) instanceof HomeTask && rows(main).size() > 0);
        return main;
    }

    /** The page that the home tab shows: a child of HomeFragment. */
    private static Fragment homeChild(MainActivity main) {
        // Returns null when no HomeFragment is attached, so the instanceof checks in callers turn
        // false instead of throwing.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) return f.getChildFragmentManager().findFragmentById(R.id.fragment);
        return null;
    }

    private static View home(MainActivity main, int id) {
        // Throws if the home page or its view is missing, so it is only called once main() has
        // seen HomeTask.
        return homeChild(main).getView().findViewById(id);
    }

    private static void tap(Dialog d, int id) {
        tap(d.findViewById(id));
    }

    /** The titles the task list shows, bound by its own adapter. */
    private static List<String> rows(MainActivity main) {
        // Each position is bound into its own new holder of view type 0, so the text comes from
        // the adapter's bind code and covers rows that are not on screen. Each entry reads
        // "title/type", for example "婚礼跟拍/已中标".
        RecyclerView rv = (RecyclerView) home(main, R.id.list);
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
            a.bindViewHolder(h, i);
            titles.add(((TextView) h.itemView.findViewById(R.id.tv_title)).getText() + "/" + ((TextView) h.itemView.findViewById(R.id.tv_type)).getText());
        }
        return titles;
    }

    private static String title(String row) {
        // Cuts at the first slash, which rows() always inserts. A title that itself held a slash
        // would be cut short.
        return row.substring(0, row.indexOf('/'));
    }

    /** Opens a filter header's menu and taps the option at position. */
    private static void filter(MainActivity main, int header, int position) {
        // The position is the option's zero-based index in the header's menu. In homeTaskFilters,
        // position 1 of ly_state leaves that header reading "金额升序".
        choose(home(main, header), position);
    }

    private static String label(MainActivity main, int header) {
        // The header's first child is the TextView that shows either the chosen option or the
        // header's default name.
        return ((TextView) ((ViewGroup) home(main, header)).getChildAt(0)).getText().toString();
    }

    /** A finger drag by dy pixels on the view (down > 0: refresh, up < 0: load more). */
    private static void drag(View v, float dy) {
        // Starts at (50, 300) and moves dy/4 at each step, 10 ms apart, then lifts 50 ms after the
        // down event. With dy = -400, y goes 300, 200, 100, 0, -100 and the finger lifts at -100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int i = 1; i <= 4; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, 300 + dy * i / 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
    }

    private static String next(Activity a) {
        // Robolectric removes the intent it returns, so a second call gives the next started
        // screen, or null when none is left.
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The stored bid of a user on a task, or null. */
    private JsonObject storedBid(int demandId, int userId) {
        // Returns the first matching record. A record without demandId or userId would throw
        // rather than be skipped.
        for (JsonElement e : serverList("bids")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("demandId").getAsInt() == demandId && b.get("userId").getAsInt() == userId) return b;
        }
        return null;
    }

    private boolean collected(int demandId, int userId) {
        for (JsonElement e : serverList("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("demandId").getAsInt() == demandId && c.get("userId").getAsInt() == userId) return true;
        }
        return false;
    }

    // ---- job 6

    @Test
    public void taskListPagesRefreshesAndOpensDetails() {
        // The first page holds ten rows and starts with the newest task.
        MainActivity main = main();
        List<String> rows = rows(main);
        assertEquals(10, rows.size());
        assertEquals("新品茶具产品摄影/未中标", rows.get(0));          // newest first
        assertEquals("厂房BIM土建模型", title(rows.get(9)));
        RecyclerView rv = (RecyclerView) home(main, R.id.list);
        View pull = home(main, R.id.pull);

        // The list is scrolled to its end before the upward drag, so the pull view can treat it as
        // load more. Only one more row arrives, so eleven tasks are listed in all.
        rv.scrollToPosition(9);
        settle();
        drag(pull, -400);                                            // load more: start 10, cnt 5
        until(() -> rows(main).size() == 11);
        assertEquals("社区活动中心施工图", title(rows(main).get(10)));

        rv.scrollToPosition(0);
        settle();
        // A refresh replaces the rows rather than appending to them, so the count drops back from
        // 11 to 10.
        drag(pull, 400);                                             // refresh: page 0 again
        until(() -> rows(main).size() == 10);

        // one row rebound down the list, as the list reuses rows: a won task shows no due date
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        // The statuses come from the first rows() call, by the same index. This holds because the
        // refresh brought back the same first page.
        RecyclerView.ViewHolder row = a.createViewHolder(rv, 0);
        for (int i = 0; i < a.getItemCount(); i++) {
            a.bindViewHolder(row, i);
            if (rows.get(i).endsWith("/已中标")) assertEquals(rows.get(i), "", text(row.itemView, R.id.tv_time));
        }

        // The list was scrolled back to the top, so position 1 is laid out and
        // findViewHolderForAdapterPosition does not return null. Its task id travels as the string
        // extra demand_id.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("demand_id"));
    }

    /** The three filters as the server answers them; choosing an option again clears it; an empty filtered page resets all. */
    @Test
    public void homeTaskFilters() {
        MainActivity main = main();
        filter(main, R.id.ly_state, 1);
        // Ascending order keeps the same first row, so the second row's title is what shows that
        // the reordered page has arrived.
        until(() -> title(rows(main).get(1)).equals("婚礼跟拍"));           // 800, then 1500
        assertEquals("新品茶具产品摄影", title(rows(main).get(0)));
        assertEquals("金额升序", label(main, R.id.ly_state));

        filter(main, R.id.ly_state, 2);
        until(() -> title(rows(main).get(0)).equals("商场BIM机电建模"));   // 12000 first
        assertEquals("金额降序", label(main, R.id.ly_state));

        filter(main, R.id.ly_sort, 1);                                      // won only, still descending
        // The won filter keeps the descending order chosen before it, which is why the 9000 task
        // comes second.
        until(() -> rows(main).size() == 8);
        for (String r : rows(main)) assertTrue(r, r.endsWith("/已中标"));
        assertEquals("厂房BIM土建模型", title(rows(main).get(1)));          // 9000
        assertEquals("已中标", label(main, R.id.ly_sort));

        filter(main, R.id.ly_type, 4);                                      // won + photography
        until(() -> rows(main).size() == 1);
        assertEquals("婚礼跟拍/已中标", rows(main).get(0));
        assertEquals("摄影/摄像", label(main, R.id.ly_type));

        filter(main, R.id.ly_sort, 1);                                      // same option again clears it
        until(() -> rows(main).size() == 2);
        assertEquals("中标筛选", label(main, R.id.ly_sort));
        // With the won filter cleared, the photography category has two tasks, still in descending
        // amount: 1500 before 800.
        assertEquals(Arrays.asList("婚礼跟拍/已中标", "新品茶具产品摄影/未中标"), rows(main));

        filter(main, R.id.ly_sort, 0);                                      // not won + photography
        until(() -> rows(main).size() == 1);
        assertEquals("新品茶具产品摄影/未中标", rows(main).get(0));

        filter(main, R.id.ly_type, 3);                                      // not won + animation: none
        // Not won plus animation matches nothing. The empty reply brings a toast and the prompt,
        // then all three headers go back to their default names and the unfiltered page is fetched
        // again.
        until(() -> "没有符合条件的任务".equals(toast()));
        View prompt = home(main, R.id.tv_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        until(() -> rows(main).size() == 10);                               // reset and refetched unfiltered
        assertEquals("新品茶具产品摄影/未中标", rows(main).get(0));
        assertEquals("综合排序", label(main, R.id.ly_state));
        assertEquals("中标筛选", label(main, R.id.ly_sort));
        assertEquals("类目筛选", label(main, R.id.ly_type));
        // Advances the main looper's clock by one second so that delayed work can run. The prompt
        // must be hidden after that.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, prompt.getVisibility());
        filter(main, R.id.ly_sort, 1);                                      // the reset filters are really gone
        until(() -> rows(main).size() == 8);
        // The newest-first order shows that the amount sort was cleared as well, not just its
        // label.
        assertEquals("样板间软装效果图", title(rows(main).get(0)));         // newest won task, not by budget
    }

    // ---- job 7

    @Test
    public void tradeTabNeedsLogin() throws Exception {
        MainActivity guest = main();
        // A guest's tap on the trade tab opens LoginActivity and leaves the home page on HomeTask.
        tap(guest, R.id.ib_trade);
        settle();
        assertEquals(LoginActivity.class.getName(), next(guest));
        assertTrue(homeChild(guest) instanceof HomeTask);

        login("13800000002", "abc123");
        MainActivity main = main();
        tap(main, R.id.ib_trade);
        settle();
        assertTrue(homeChild(main) instanceof HomeTrade);
        // The trade button stays disabled while its page is showing, and a logged-in tap starts no
        // other screen.
        assertFalse(main.findViewById(R.id.ib_trade).isEnabled());
        assertNull(next(main));
        tap(main, R.id.ib_task);
        until(() -> homeChild(main) instanceof HomeTask && rows(main).size() == 10);

        // a refused filter whose reply comes after the task page has gone
        filter(main, R.id.ly_sort, 0);
        // For this user, the not-won filter leaves three rows.
        until(() -> rows(main).size() == 3);
        // The animation filter makes the empty reply that resets the filters. That reply arrives
        // only after the tab has switched, and the test requires that it neither throws nor brings
        // the task page back.
        whileServerWaits(() -> {
            filter(main, R.id.ly_type, 3);
            tap(main, R.id.ib_trade);
        });
        settle();
        assertTrue(homeChild(main) instanceof HomeTrade);
    }

    // ---- job 8

    @Test
    public void taskDetailsShowOrderWinnerBidsAndAttachments() {
        login("13800000002", "abc123");
        OrderDetailsActivity d = details(101);
        assertEquals("订单编号：PX20261201101", text(d, R.id.tv_order_number));
        assertEquals("三居室客厅效果图", text(d, R.id.tv_category));
        assertEquals("张雇主", text(d, R.id.tv_name));
        assertEquals("3000PB", text(d, R.id.tv_order_money));
        assertEquals("效果图制作-室内效果图", text(d, R.id.tv_order_flag));
        // The header counts both bids on task 101. The winner block stays hidden because the task
        // has no winner yet.
        assertEquals("所有投标（2）", text(d, R.id.tv_order_people));
        assertFalse(shown(d, R.id.ly_winner));
        ListView bids = d.findViewById(R.id.list);
        // Passing a null convertView inflates a fresh row for each position. Only the viewer's own
        // bid shows its description block.
        View own = bids.getAdapter().getView(0, null, bids);                 // newest bid is user 3's, own comes first
        assertEquals("李设计", ((TextView) own.findViewById(R.id.tv_bid_name)).getText().toString());
        assertEquals(View.VISIBLE, own.findViewById(R.id.ly_bid_descript).getVisibility());
        View other = bids.getAdapter().getView(1, null, bids);
        assertEquals("王同学", ((TextView) other.findViewById(R.id.tv_bid_name)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.ly_bid_descript).getVisibility());
        assertTrue(shown(d, R.id.tv_attachment));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rv_attachment)).getAdapter().getItemCount());

        OrderDetailsActivity won = details(104);
        assertTrue(shown(won, R.id.ly_winner));
        assertEquals("李设计", text(won, R.id.tv_bid_name));
        assertTrue(shown(won, R.id.ly_bid_descript));
        // Task 104 was won by the viewer, so the winner block, the bid amount and the invoice
        // block all show, and the order amount is the bid price rather than the budget.
        assertEquals("投标金额：11500.0PB", text(won, R.id.tv_bid_money));
        assertEquals("11500.0PB", text(won, R.id.tv_order_money));         // the winner sees the agreed price
        assertTrue(shown(won, R.id.ly_invoice));

        // a task that did not load: taps do nothing
        OrderDetailsActivity none = start(OrderDetailsActivity.class, new Intent().putExtra("demand_id", "999"));
        for (int id : new int[]{R.id.ly_item_one, R.id.ly_item_four, R.id.tv_order_status}) tap(none, id);
        assertNull(next(none));
    }

    /** Item four by state 11 to 18, for the winner, a loser and a guest, and where a tap leads. */
    @Test
    public void itemFourByState() {
        // A guest never sees item four, and tapping item one sends the guest to login.
        OrderDetailsActivity guest = details(104);
        assertFalse(shown(guest, R.id.ly_item_four));
        tap(guest, R.id.ly_item_one);
        assertEquals(LoginActivity.class.getName(), next(guest));

        login("13800000002", "abc123");
        // Task 111 in state 12 and tasks 108 and 109 hide item four. Task 110 shows a label, but
        // its null screen means the loop does no tap for it.
        Object[][] cases = {   // task, state, label or null when hidden, screen a tap opens
                {101, 11, "投标报价", TaskBidActivity.class},
                {104, 12, "申请验收", ApplyAcceptActivity.class},
                {111, 12, null, null},
                {105, 13, "查看验收", ApplyAcceptActivity.class},
                {106, 14, "评价", EstimateActivity.class},
                {107, 15, "评价", EstimateActivity.class},
                {108, 16, null, null},
                {109, 17, null, null},
                {110, 18, "申请验收", null}};
        for (Object[] c : cases) {
            int id = (Integer) c[0];
            OrderDetailsActivity d = details(id);
            String what = "task " + id;
            // Checking the seeded state first makes a change to the seed fail with the task named,
            // instead of failing on a view.
            assertEquals(what, c[1], server.taskState(id));
            assertEquals(what, c[2] != null, shown(d, R.id.ly_item_four));
            if (c[2] == null) continue;
            assertEquals(what, c[2], text(d, R.id.tv_four));
            if (c[3] == null) continue;
            tap(d, R.id.ly_item_four);
            Intent open = awaitStarted(d);
            assertEquals(what, ((Class<?>) c[3]).getName(), open.getComponent().getClassName());
            // ApplyAcceptActivity gets the task's own state: 12 opens it for applying and 13 opens
            // it for viewing.
            if (c[3] == ApplyAcceptActivity.class) assertEquals(what, c[1], open.getIntExtra("state", 0));
        }
        // User 2 has a bid on task 101, so the delete-bid item shows while the task is in state
        // 11.
        assertTrue(details(101).findViewById(R.id.ly_item_three).getVisibility() == View.VISIBLE);   // own bid in 11
        assertTrue(shown(details(106), R.id.ly_attachments_order));                                  // facilitator in 14
    }

    // ---- job 9

    @Test
    public void collectAndUncollect() {
        login("13800000002", "abc123");
        OrderDetailsActivity d = details(101);
        // Item one toggles the collection. The server record is checked after each toast, so the
        // view and the stored state must agree.
        tap(d, R.id.ly_item_one);
        until(() -> "收藏成功".equals(toast()));
        assertTrue(collected(101, 2));
        tap(d, R.id.ly_item_one);
        until(() -> "已取消收藏".equals(toast()));
        assertFalse(collected(101, 2));

        OrderDetailsActivity seeded = details(102);                          // collected in the seed: the first tap uncollects
        tap(seeded, R.id.ly_item_one);
        until(() -> "已取消收藏".equals(toast()));
        assertFalse(collected(102, 2));
    }

    // ---- job 10

    @Test
    public void bidPrefilledAndSaved() throws Exception {
        login("13800000002", "abc123");
        // The bid screen is reached through item four. Its intent is then started by hand so the
        // new screen can be driven.
        OrderDetailsActivity d = details(102);                               // invoice needed; user 2 is a maker
        tap(d, R.id.ly_item_four);
        Intent open = awaitStarted(d);
        assertEquals(TaskBidActivity.class.getName(), open.getComponent().getClassName());
        TaskBidActivity bid = start(TaskBidActivity.class, open);
        // The fields are filled from user 2's existing bid on 102, and the hint shows the
        // employer's 8000 budget. Saving therefore updates that bid, which the "修改" toast
        // confirms.
        until(() -> text(bid, R.id.et_money).length() > 0);
        assertEquals("7800", text(bid, R.id.et_money));
        assertEquals("有一级注册建筑师审图，可开票。", text(bid, R.id.et_text));
        assertEquals("雇主预期的金额是8000PB", ((TextView) bid.findViewById(R.id.et_money)).getHint().toString());
        type(bid, R.id.et_money, "7500");
        type(bid, R.id.et_text, "两周出图");
        RecyclerView grid = bid.findViewById(R.id.rv_photos);
        // With no photos yet, position 0 is the add tile that opens the picker.
        tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo));
        Intent picker = Shadows.shadowOf(bid).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        // ImageIO writes real 64 by 48 JPEG files, so the screen gets files it can decode and
        // upload.
        for (int i = 0; i < 5; i++) {
            File photo = File.createTempFile("bid", ".jpg");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            picked.add(photo.getPath());
        }
        Shadows.shadowOf(bid).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // a tile that showed a photo, rebound as the add tile at the limit: blank, no click
        RecyclerView.Adapter<RecyclerView.ViewHolder> photos = grid.getAdapter();
        // Five photos fill positions 0 to 4, and position 5 is the add tile at the limit. Binding
        // position 0 first leaves a click listener and a drawable that the rebind must clear.
        RecyclerView.ViewHolder tile = photos.createViewHolder(grid, 0);
        photos.bindViewHolder(tile, 0);
        photos.bindViewHolder(tile, 5);
        ImageView image = tile.itemView.findViewById(R.id.iv_photo);
        assertFalse(image.hasOnClickListeners());
        assertNull(image.getDrawable());
        tap(bid, R.id.bt_confirm);
        until(bid::isFinishing);
        assertEquals("投标修改成功", toast());
        assertEquals(7500.0, storedBid(102, 2).get("price").getAsDouble(), 0);
        assertEquals("两周出图", storedBid(102, 2).get("desc").getAsString());
        // The stored fileSrc joins the paths with '|'. The pipe is escaped because split takes a
        // regex, and the five photos give five parts.
        assertEquals(5, storedBid(102, 2).get("fileSrc").getAsString().split("\\|").length);
    }

    /** Refused bids: one's own task, no guarantee, an invoice task for a non-maker. */
    @Test
    public void bidRefusals() {
        // User 1 owns task 101, so the bid is refused on the spot and no screen opens.
        login("13800000001", "abc123");
        OrderDetailsActivity own = details(101);
        tap(own, R.id.ly_item_four);
        settle();
        assertEquals("自己不能给自己投标哟~", toast());
        assertNull(next(own));

        OrderDetailsActivity invoice = details(102);                         // user 1: guarantee, no maker
        tap(invoice, R.id.ly_item_four);
        until(() -> "该订单需要发票，请加入创客伙伴。".equals(toast()));
        assertNull(next(invoice));

        // User 3 is refused for lacking the guarantee. Neither attempt in this test may leave a
        // bid on task 103.
        login("13800000003", "abc123");                                      // user 3: no guarantee
        OrderDetailsActivity noGuarantee = details(103);
        tap(noGuarantee, R.id.ly_item_four);
        until(() -> "请先进行雇主保障".equals(toast()));
        assertNull(next(noGuarantee));
        assertNull(storedBid(103, 3));
        assertNull(storedBid(103, 1));
    }

    // ---- job 11

    @Test
    public void deleteOwnBid() {
        login("13800000002", "abc123");
        OrderDetailsActivity d = details(101);
        assertTrue(shown(d, R.id.ly_item_three));
        tap(d, R.id.ly_item_three);
        // Tapping delete opens a confirmation dialog. The deletion only happens once its confirm
        // view is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm, R.id.confirm);
        // The header count drops from 2 to 1, and only user 2's bid is removed while user 3's
        // remains.
        until(() -> text(d, R.id.tv_order_people).equals("所有投标（1）"));
        assertEquals("操作成功", toast());
        assertFalse(shown(d, R.id.ly_item_three));
        assertNull(storedBid(101, 2));
        assertNotNull(storedBid(101, 3));
    }

    // ---- job 12

    @Test
    public void applyForAcceptanceThenViewIt() throws Exception {
        login("13800000002", "abc123");
        OrderDetailsActivity d = details(104);
        tap(d, R.id.ly_item_four);
        // This same intent is used later to hand a result back to the details screen.
        Intent open = Shadows.shadowOf(d).getNextStartedActivity();
        ApplyAcceptActivity apply = start(ApplyAcceptActivity.class, open);
        assertEquals("中标金额：11500.0PB", text(apply, R.id.tv_money));
        RecyclerView grid = apply.findViewById(R.id.rv_photos);
        // The photo grid's adapter is set later, so the test waits for it before looking up the
        // add tile, which sits at the last position.
        until(() -> grid.getAdapter() != null);
        settle();
        tap(grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.iv_photo));
        Intent picker = Shadows.shadowOf(apply).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("accept", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo.getPath()));
        Shadows.shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // One photo plus the add tile makes two items. In view mode at the end of the test, only
        // the photo remains.
        assertEquals(2, grid.getAdapter().getItemCount());                   // the photo and the add tile
        type(apply, R.id.et_text, "模型已完成，见附图。");
        tap(apply, R.id.bt_confirm);
        until(apply::isFinishing);
        assertEquals("验收提交成功", toast());
        // Submitting moves task 104 from state 12 to 13 and stores the text and one file path
        // under "apply".
        assertEquals(13, server.taskState(104));
        JsonObject stored = server.task(104).getAsJsonObject("apply");
        assertEquals("模型已完成，见附图。", stored.get("content").getAsString());
        assertEquals(1, stored.get("fileSrc").getAsString().split("\\|").length);

        // Even a cancelled result makes the details screen reload, and the reload turns item
        // four's label into "查看验收".
        Shadows.shadowOf(d).receiveResult(open, Activity.RESULT_CANCELED, null);   // back: reloaded
        until(() -> text(d, R.id.tv_four).equals("查看验收"));
        tap(d, R.id.ly_item_four);
        Intent view = Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(13, view.getIntExtra("state", 0));
        ApplyAcceptActivity seen = start(ApplyAcceptActivity.class, view);
        until(() -> text(seen, R.id.et_text).equals("模型已完成，见附图。"));
        assertFalse(shown(seen, R.id.bt_confirm));
        // A null key listener means the text cannot be edited in view mode, and the confirm button
        // is hidden.
        assertNull(((TextView) seen.findViewById(R.id.et_text)).getKeyListener());
        assertEquals(1, ((RecyclerView) seen.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
    }
}
