/*
 * Drives the order screens end to end against the server held by the base class. Each test logs in
 * as a seeded user and opens an order's details screen. It then answers a pending close or change
 * dialog, or follows clicks into the comment, progress, invoice, contract and attachment screens.
 * It checks both what the screens show and what the server's task records hold afterwards. Replies
 * arrive asynchronously, so most checks poll with until before asserting. The follow helper also
 * creates the target activity, while the three-argument click only returns the intent so its
 * extras can be inspected.
 */
package com.melsatro.yugai.pingxingweike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 13 to 16: answering close/change requests, comments, order progress, invoice/contract/attachment pages. */
public class OrderFlowJobsTest extends AppTestBase {

    /**
     * Dialog counterpart of the activity-based text lookup; a ClassCastException here means the id
     * is not a TextView in that dialog's layout.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The activity that the click on view id asks for, started. */
    private static <T extends Activity> T follow(Activity from, int id, Class<T> type) {
        click(from, id);
        Intent next = awaitStarted(from);
        // Fails with both class names if the click opened another screen, before any wrong
        // activity is created.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Starts the target with the exact intent the click produced, so extras set by the source
        // screen reach it.
        return start(type, next);
    }

    @Test
    public void winnerPassesCloseRequest() {
        // User 2 is the winner of 108, which has a pending close request, so opening its details
        // shows the answer dialog at once.
        login("13800000002", "abc123");
        OrderDetailsActivity a = details(108);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_yes).performClick();
        // The server state is awaited first; the dialog and status label change only after the
        // reply is handled, so they are polled separately.
        until(() -> server.taskState(108) == 17);
        until(() -> !d.isShowing() && "已关闭".equals(text(a, R.id.tv_order_status)));
        assertEquals("已同意关闭", toast());
        // Once closed, the fourth action item is hidden, leaving no further action on 108.
        assertFalse(shown(a, R.id.ly_item_four));
    }

    @Test
    public void closeAndChangeRequestsRejectedOrOnlyForWinner() {
        // the employer of 108 is not asked
        login("13800000001", "abc123");
        details(108);
        // Robolectric keeps the latest dialog per test, so null means no dialog appeared for the
        // employer; this check must come before any other dialog in the test.
        assertNull(ShadowDialog.getLatestDialog());

        login("13800000002", "abc123");
        OrderDetailsActivity a = details(108);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        until(() -> "已拒绝关闭".equals(toast()));   // the reply reaches the screen after the server has changed
        // Rejecting the close puts 108 back in state 12, the same state the change tests end in.
        assertEquals(12, server.taskState(108));
        // back in work: the winner may apply for acceptance again
        until(() -> "申请验收".equals(text(a, R.id.tv_four)));
        assertTrue(shown(a, R.id.ly_item_four));

        // change request: new price and text shown; closed by iv_close, reopened by item four, then rejected
        OrderDetailsActivity c = details(110);
        Dialog d = ShadowDialog.getLatestDialog();
        // The price line joins the proposed price and the employer's note into one string.
        assertEquals("5600.0PB, 预算有增加，请注意", text(d, R.id.tv_price));
        assertEquals("时长改为两分钟，增加英文字幕版本。", text(d, R.id.tv_descNew));
        // Closing with iv_close only hides the dialog; the server keeps 110 in state 18, so item
        // four can show the request again.
        d.findViewById(R.id.iv_close).performClick();
        settle();
        assertFalse(d.isShowing());
        assertEquals(18, server.taskState(110));
        click(c, R.id.ly_item_four);
        settle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.tv_no).performClick();
        until(() -> "已拒绝变更".equals(toast()));
        assertEquals(12, server.taskState(110));
        // Rejection keeps the old price of 5000.0 and clears descNew to an empty string.
        assertEquals(5000.0, server.task(110).get("price").getAsDouble(), 0.001);
        assertEquals("", server.task(110).get("descNew").getAsString());
    }

    @Test
    public void winnerPassesChangeRequest() {
        login("13800000002", "abc123");
        details(110);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        until(() -> "已同意变更".equals(toast()));
        assertEquals(12, server.taskState(110));
        // Accepting copies the proposed 5600.0 and the new text into the live price and desc
        // fields, unlike the rejection above.
        assertEquals(5600.0, server.task(110).get("price").getAsDouble(), 0.001);
        assertEquals("时长改为两分钟，增加英文字幕版本。", server.task(110).get("desc").getAsString());
    }

    @Test
    public void countdownRunningOutRejects() {
        login("13800000002", "abc123");
        // change asked 2 h ago: 24 h window; close asked 3 h ago: 48 h window
        runOut(110, 21, 18, "已拒绝变更");
        runOut(108, 44, 16, "已拒绝关闭");
    }

    /**
     * For 110 the change is 2 h old: 2 + 21 = 23 h, still inside 24 h, so the state stays 18;
     * another 1 h 1 min reaches 24 h 1 min and the countdown rejects. For 108: 3 + 44 = 47 h, then
     * 48 h 1 min.
     */
    private void runOut(int demandId, int hoursBefore, int state, String message) {
        details(demandId);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Idling the main looper advances virtual time and fires delayed tasks without real
        // waiting; the state check between the two steps proves nothing fired early.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hoursBefore));
        assertEquals(state, server.taskState(demandId));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1).plusMinutes(1));
        until(() -> server.taskState(demandId) == 12);
        until(() -> !d.isShowing());
        assertEquals(message, toast());
    }

    @Test
    public void commentsShownAndReplyThread() {
        login("13800000002", "abc123");
        OrderDetailsActivity a = details(107);
        // On 107 item four is labelled for comments and leads to EstimateActivity.
        assertEquals("评价", text(a, R.id.tv_four));
        EstimateActivity e = follow(a, R.id.ly_item_four, EstimateActivity.class);
        until(() -> shown(e, R.id.ly_em_estimate));
        assertEquals("图纸规范，按时交付。", text(e, R.id.tv_em_text));
        assertEquals("雇主需求明确，付款及时。", text(e, R.id.tv_fa_text));
        // The reply count is 1 here and must read 2 after the reply below is sent.
        assertEquals("回复(1)", text(e, R.id.tv_em_comment));
        assertEquals(4f, ((RatingBar) e.findViewById(R.id.rb_em_grade)).getRating(), 0.01);
        // Confirm is only for writing a first comment; both comments on 107 exist, so it stays
        // hidden.
        assertFalse(shown(e, R.id.bt_confirm));

        CommentActivity c = follow(e, R.id.ly_em_estimate, CommentActivity.class);
        RecyclerView list = (RecyclerView) c.findViewById(R.id.list);
        until(() -> list.getChildCount() == 1);
        // rows joins each visible row's text with a trailing bar, so two rows read as
        // first|second|.
        assertEquals("谢谢，期待再次合作。|", rows(list, R.id.tv_content));
        assertEquals("1楼|", rows(list, R.id.tv_floor));
        // send is offered only with text
        assertFalse(c.findViewById(R.id.bt_confirm).isEnabled());
        type(c, R.id.et_text, "收到，谢谢评价");
        assertTrue(c.findViewById(R.id.bt_confirm).isEnabled());
        click(c, R.id.bt_confirm);
        until(() -> list.getChildCount() == 2);
        assertEquals("谢谢，期待再次合作。|收到，谢谢评价|", rows(list, R.id.tv_content));
        assertEquals("李设计|李设计|", rows(list, R.id.tv_name));
        // A successful send clears the input, which disables the send button again.
        assertEquals("", text(c, R.id.et_text));
        assertFalse(c.findViewById(R.id.bt_confirm).isEnabled());
        // Searching the dump proves the reply was stored on the server, not only appended to the
        // list.
        assertTrue(server.dump().contains("收到，谢谢评价"));

        // back on the main comments: the count is fresh
        Shadows.shadowOf(e).receiveResult(new Intent(e, CommentActivity.class), Activity.RESULT_CANCELED, null);
        until(() -> "回复(2)".equals(text(e, R.id.tv_em_comment)));
        // the facilitator's comment has no replies of its own
        CommentActivity f = follow(e, R.id.ly_fa_estimate, CommentActivity.class);
        assertEquals(0, ((RecyclerView) f.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void othersMayNotReply() {
        // User 3 is not a party to 107, yet the screens open and accept typing; the refusal comes
        // only on sending, and nothing is stored.
        login("13800000003", "abc123");
        OrderDetailsActivity a = details(107);
        EstimateActivity e = follow(a, R.id.ly_item_four, EstimateActivity.class);
        until(() -> shown(e, R.id.ly_fa_estimate));
        CommentActivity c = follow(e, R.id.ly_fa_estimate, CommentActivity.class);
        type(c, R.id.et_text, "路过");
        click(c, R.id.bt_confirm);
        settle();
        assertEquals("您暂没有评论权限", toast());
        assertFalse(server.dump().contains("路过"));
    }

    @Test
    public void facilitatorWritesFirstComment() {
        // employer of 106: the facilitator has not commented (414), no form for him
        login("13800000001", "abc123");
        EstimateActivity em = follow(details(106), R.id.ly_item_four, EstimateActivity.class);
        until(() -> "服务商还没有评价".equals(toast()));
        assertFalse(shown(em, R.id.bt_confirm));
        assertFalse(shown(em, R.id.et_fa_text));

        login("13800000002", "abc123");
        EstimateActivity e = follow(details(106), R.id.ly_item_four, EstimateActivity.class);
        until(() -> shown(e, R.id.bt_confirm));
        assertTrue(shown(e, R.id.et_fa_text));
        RatingBar bar = (RatingBar) e.findViewById(R.id.rb_fa_grade);
        // The rating bar starts at 5 stars; lowering it to 4 lets the stored star value prove the
        // chosen rating was sent rather than the default.
        assertEquals(5f, bar.getRating(), 0.01);
        bar.setRating(4);
        type(e, R.id.et_fa_text, "雇主很专业，合作愉快。");
        click(e, R.id.bt_confirm);
        until(() -> shown(e, R.id.ly_fa_estimate));
        assertEquals("雇主很专业，合作愉快。", text(e, R.id.tv_fa_text));
        assertEquals("效果图质量很好，沟通顺畅。", text(e, R.id.tv_em_text));
        assertFalse(shown(e, R.id.bt_confirm));
        assertFalse(shown(e, R.id.et_fa_text));
        // After the facilitator's first comment, 106 moves to state 15 and the comment holds star
        // 4.
        assertEquals(15, server.taskState(106));
        assertEquals(4, facilitatorComment(106).get("star").getAsInt());
    }

    /** The main comment that the task's winner (user 2) wrote, as the server holds it. */
    private JsonObject facilitatorComment(int demandId) {
        // Returns the first comment matching both demand id and user id 2; with no match it throws
        // AssertionError naming the demand.
        for (JsonElement c : serverList("comments")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("demandId").getAsInt() == demandId && o.get("userId").getAsInt() == 2) return o;
        }
        throw new AssertionError("no comment of user 2 on " + demandId);
    }

    /**
     * The h1000dp qualifier gives a tall screen so the ListView lays out all five progress rows as
     * children; on a shorter screen fewer rows would be attached and the count of 5 would never be
     * reached.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void orderProgressTimeline() {
        login("13800000002", "abc123");
        OrderDetailsActivity a = details(107);
        OrderProgressActivity p = follow(a, R.id.tv_order_status, OrderProgressActivity.class);
        ListView list = (ListView) p.findViewById(R.id.list);
        until(() -> list.getChildCount() == 5);
        assertEquals("订单进度", text(p, R.id.title));
        String ops = rows(list, R.id.tv_state);
        // Only the newest two and oldest two entries are fixed; ops is the failure message, so a
        // mismatch prints the whole list.
        assertTrue(ops, ops.startsWith("双方完成评价，任务完成|雇主验收通过|"));
        assertTrue(ops, ops.endsWith("李设计参与了投标|雇主赵建筑公司发布了任务|"));

        // a guest is sent to log in
        com.melsatro.yugai.pingxingweike.util.App.getInstance().setUserBean(null);
        OrderDetailsActivity g = details(107);
        click(g, R.id.tv_order_status);
        assertEquals(LoginActivity.class.getName(), nextStarted(g).getComponent().getClassName());
    }

    @Test
    public void invoiceContractAndAttachmentPages() {
        login("13800000002", "abc123");
        OrderDetailsActivity a = details(107);
        Intent invoice = click(a, R.id.ly_attachments_invoice, PreviewPhotoActivity.class);
        // The invoice page gets a drawable resource id in the id extra rather than a URL; 0 is
        // returned if the extra is absent.
        assertEquals(R.drawable.pxwk_vat_invoice, invoice.getIntExtra("id", 0));
        start(PreviewPhotoActivity.class, invoice);
        // A second preview gets a url extra on the server's own port, and its image view holds a
        // drawable once the file has loaded.
        PreviewPhotoActivity photo = start(PreviewPhotoActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:" + server.getPort() + "/files/t101_ref.jpg"));
        until(() -> ((ImageView) photo.findViewById(R.id.iv_photo)).getDrawable() != null);
        WebActivity contract = follow(a, R.id.ly_attachments_contract, WebActivity.class);
        assertEquals("威客合同", text(contract, R.id.title));
        // A party's contract link carries the order id 107 in its query; a non-party gets a fixed
        // page instead, checked below.
        assertEquals("http://walk.vendor.example/Contract/index?id=107",
                Shadows.shadowOf((android.webkit.WebView) contract.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(shown(a, R.id.ly_attachments_order));
        assertEquals("http://walk.vendor.example/Contract/OrderAttachment?id=107",
                click(a, R.id.ly_attachments_order, WebActivity.class).getStringExtra("url"));

        // not a party to 107: the static contract, no order attachments; 104 has an ordinary invoice
        login("13800000003", "abc123");
        OrderDetailsActivity other = details(107);
        assertFalse(shown(other, R.id.ly_attachments_order));
        assertEquals("http://static.vendor.example/walk/contract/contract_mobile.html",
                click(other, R.id.ly_attachments_contract, WebActivity.class).getStringExtra("url"));
        assertEquals(R.drawable.pxwk_ordinary_invoice,
                click(details(104), R.id.ly_attachments_invoice, PreviewPhotoActivity.class).getIntExtra("id", 0));
        // Task 101 shows no invoice block at all.
        assertFalse(shown(details(101), R.id.ly_invoice));
    }

    @Test
    public void attachmentOpensInViewer() {
        login("13800000003", "abc123");
        OrderDetailsActivity a = details(101);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_attachment);
        // Task 101 has two attachments; clicking the second starts an ACTION_VIEW intent on the
        // file's URL instead of an in-app screen.
        until(() -> rv.getChildCount() == 2);
        assertTrue(shown(a, R.id.tv_attachment));
        rv.getChildAt(1).findViewById(R.id.image).performClick();
        Intent view = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().endsWith("t101_ref.jpg"));

        // the winner of 110 sees the changed attachments
        login("13800000002", "abc123");
        OrderDetailsActivity w = details(110);
        RecyclerView nrv = (RecyclerView) w.findViewById(R.id.rv_attachment);
        // For its winner, 110 lists one changed attachment, the script image.
        until(() -> nrv.getChildCount() == 1);
        nrv.getChildAt(0).findViewById(R.id.image).performClick();
        assertTrue(nextStarted(w).getDataString().endsWith("t110_script.jpg"));
    }

    /** Clicks view id and returns the started intent, checked to target type. */
    private static Intent click(Activity from, int id, Class<? extends Activity> type) {
        click(from, id);
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
