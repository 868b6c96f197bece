/*
 * Tests chat and system messages against the stub server. Each test logs in through the app's
 * Login call and on the chat service, then drives OrderDetailsActivity, ChatActivity and
 * MainActivity's tabs and reads back rows, badges and toasts. Chat messages are sent through the
 * chat manager on this device. One test therefore switches the chat login between users to play
 * both sides of a conversation. The system-messages test checks each read and delete against the
 * server's stored messages list, read through serverList.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melsatro.yugai.pingxingweike.fragment.MessageFragment;
import com.melsatro.yugai.pingxingweike.fragment.TalkFragment;
import com.melsatro.yugai.pingxingweike.util.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs 17 and 18: chat with a task's employer and the chats tab; the system messages tab. */
public class MessagingJobsTest extends AppTestBase {

    /** Logs in on the server and on the chat service, as LaunchActivity does. */
    private static void loginAs(int id) {
        // The phone number is built from the id, so loginAs(2) logs in with 13800000002 and the
        // password these tests use.
        login("1380000000" + id, "abc123");
        // The chat login uses the user id as a string, the same form ChatActivity receives as
        // userId.
        App.getInstance().loginMessage("" + id);
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of that type the manager holds, so the test reads
        // the tab's own views.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // fail throws, so the return below is only there for the compiler.
        fail("no " + type.getSimpleName());
        return null;
    }

    /** A chat message from one user to another, sent on this device as the sender. */
    private static void receive(int from, int to, String text) {
        // A message can only be sent as the chat login, so the device switches to the sender and
        // sends. It then switches back to the recipient, who stays logged in for the checks that
        // follow.
        App.getInstance().loginMessage("" + from);
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, "" + to));
        App.getInstance().loginMessage("" + to);
    }

    @Test
    public void chatWithEmployerAndChatsTab() {
        loginAs(2);
        OrderDetailsActivity d = details(101);
        // The second item of the details screen opens a chat with the task's employer; that start
        // may wait for a reply, hence awaitStarted.
        click(d, R.id.ly_item_two);
        Intent chat = awaitStarted(d);
        // The employer of task 101 is user 1, as the userId extra shows.
        assertEquals("1", chat.getStringExtra("userId"));
        ChatActivity c = start(ChatActivity.class, chat);
        assertEquals("张雇主", text(c.getWindow().getDecorView(), R.id.title));
        // An empty input is refused with a toast before anything is sent.
        click(c, R.id.bt_send);
        assertEquals("请输入内容", toast());
        type(c, R.id.et_text, "你好，想了解需求");
        click(c, R.id.bt_send);
        ListView sent = (ListView) c.findViewById(R.id.list);
        // The sent message shows up asynchronously, so the test idles until its single row is laid
        // out; after the send the input field is cleared.
        until(() -> sent.getChildCount() == 1);
        assertEquals("你好，想了解需求|", rows(sent, R.id.tv_text));
        // The name column of one's own message starts with a fixed prefix followed by two spaces.
        assertTrue(rows(sent, R.id.tv_name).startsWith("我  "));
        assertEquals("", text(c, R.id.et_text));

        // the employer's chats tab: one conversation, one unread
        loginAs(1);
        // The controller is kept so that this same MainActivity can receive a new intent later in
        // the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // layout_walk switches to the tab holding TalkFragment; settle lets its conversation list
        // load.
        click(main, R.id.layout_walk);
        settle();
        View talk = page(main, TalkFragment.class);
        ListView list = (ListView) talk.findViewById(R.id.list);
        until(() -> list.getChildCount() == 1);
        assertEquals("你好，想了解需求|", rows(list, R.id.tv_text));
        assertEquals("the sender's nickname", "李设计|", rows(list, R.id.tv_name));
        assertEquals("1|", rows(list, R.id.tv_unread));
        // The bottom bar badge counts unread chat messages, one at this point.
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_chat_number));

        // a new message arrives: the MESSAGE broadcast refreshes the tab
        receive(2, 1, "方便电话吗");
        // Right after the send the badge still reads 1, because the MESSAGE broadcast is handled
        // on the main looper and nothing runs until settle idles it.
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_chat_number));
        settle();
        // After the broadcast the badge reads 2, and the single conversation row shows the newest
        // message text.
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.tv_chat_number));
        assertEquals("方便电话吗|", rows(list, R.id.tv_text));

        // opening the chat reads it; the tab shows that on the next intent
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping the conversation opens a chat with the other party, user 2.
        Intent open = nextStarted(main);
        assertEquals("2", open.getStringExtra("userId"));
        ChatActivity read = start(ChatActivity.class, open);
        assertEquals("李设计", text(read.getWindow().getDecorView(), R.id.title));
        ListView thread = (ListView) read.findViewById(R.id.list);
        // The thread holds both messages in the order they were sent.
        until(() -> thread.getChildCount() == 2);
        assertEquals("你好，想了解需求|方便电话吗|", rows(thread, R.id.tv_text));
        // Opening the chat marks the conversation read, but MainActivity refreshes its badge and
        // list only when it receives a new intent.
        controller.newIntent(new Intent(main, MainActivity.class));
        settle();
        // With nothing unread, the badge is hidden, and the row's unread counter reads 0 and is
        // hidden too.
        assertFalse(shown(main.getWindow().getDecorView(), R.id.tv_chat_number));
        assertEquals("0|", rows(list, R.id.tv_unread));
        assertFalse(shown(list.getChildAt(0), R.id.tv_unread));
    }

    @Test
    public void cannotChatWithOneself() {
        loginAs(1);
        OrderDetailsActivity d = details(101);
        // On one's own task the details screen refuses with a toast and starts nothing, even after
        // pending replies settle.
        click(d, R.id.ly_item_two);
        assertEquals("自己不能和自己聊天哦", toast());
        settle();
        assertNull(Shadows.shadowOf(d).getNextStartedActivity());

        // Opening ChatActivity directly with one's own id is refused as well: the screen finishes
        // at once and no conversation is created.
        ChatActivity self = start(ChatActivity.class, new Intent().putExtra("userId", "1").putExtra("userName", "张雇主"));
        assertEquals("不能和自己聊天", toast());
        assertTrue(self.isFinishing());
        assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());

        // a guest is sent to log in
        App.getInstance().setUserBean(null);
        // With the user cleared, ChatActivity finishes and sends the guest to LoginActivity
        // instead.
        ChatActivity guest = start(ChatActivity.class, new Intent().putExtra("userId", "2"));
        assertTrue(guest.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
    }

    /** The stored system messages of a user, as "id:read" joined by commas. */
    private String storedMessages(int userId) {
        // Builds for example "1:true,2:false,3:true", in the server list's order, adding a comma
        // only before entries after the first.
        StringBuilder b = new StringBuilder();
        for (JsonElement e : serverList("messages")) {
            JsonObject m = e.getAsJsonObject();
            // Messages of other users are left out, so the same list can be checked per user.
            if (m.get("userId").getAsInt() == userId) {
                b.append(b.length() > 0 ? "," : "").append(m.get("id").getAsInt()).append(':').append(m.get("read").getAsBoolean());
            }
        }
        return b.toString();
    }

    @Test
    public void systemMessagesReadAndDelete() {
        loginAs(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // layout_talk shows the MessageFragment tab; user 2 has three system messages, two of them
        // unread, as the badge shows.
        click(main, R.id.layout_talk);
        View page = page(main, MessageFragment.class);
        View bar = main.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        until(() -> list.getChildCount() == 3);
        assertEquals("雇主申请变更任务《企业宣传MG动画》|雇主申请关闭任务《婚礼跟拍》|恭喜您在任务《楼盘建筑漫游动画》中标|",
                rows(list, R.id.tv_message));
        assertEquals("2", text(bar, R.id.tv_message_number));
        // A row's remove area is only visible in edit mode.
        assertFalse(shown(list.getChildAt(0), R.id.ly_remove));

        // a tap on an unread message marks it read; a read one asks nothing
        list.getChildAt(0).performClick();
        // Tapping the first message, which is unread, asks the server to mark it read; the badge
        // drops from 2 to 1 when the reply arrives.
        until(() -> "1".equals(text(bar, R.id.tv_message_number)));
        assertEquals("1:true,2:false,3:true", storedMessages(2));
        // The third message is already read, so tapping it sends nothing and the badge stays at 1.
        list.getChildAt(2).performClick();
        settle();
        assertEquals("1", text(bar, R.id.tv_message_number));

        // edit mode: nothing chosen is refused; a tap checks a row without reading it
        page.findViewById(R.id.tv_edit).performClick();
        settle();
        // Edit mode renames the button and shows select-all, delete and each row's remove area.
        assertEquals("完成", text(page, R.id.tv_edit));
        assertTrue(shown(page, R.id.tv_select_all) && shown(page, R.id.tv_delete));
        assertTrue(shown(list.getChildAt(1), R.id.ly_remove));
        // Delete with nothing checked only shows a toast.
        page.findViewById(R.id.tv_delete).performClick();
        settle();
        assertEquals("请选择要删除的消息", toast());
        // In edit mode a tap checks the row instead of reading it, so message 2 is still unread
        // when it is deleted.
        list.getChildAt(1).performClick();
        page.findViewById(R.id.tv_delete).performClick();
        until(() -> list.getChildCount() == 2);
        // Deleting message 2, the last unread one, hides the badge and ends edit mode.
        assertEquals("1:true,3:true", storedMessages(2));
        assertEquals("编辑", text(page, R.id.tv_edit));
        assertFalse(shown(page, R.id.tv_delete));
        assertFalse(shown(bar, R.id.tv_message_number));

        // select all and delete
        page.findViewById(R.id.tv_edit).performClick();
        settle();
        // Select all checks every row, so the delete removes all of user 2's remaining messages
        // while user 1's messages stay on the server.
        page.findViewById(R.id.tv_select_all).performClick();
        settle();
        page.findViewById(R.id.tv_delete).performClick();
        until(() -> list.getChildCount() == 0);
        assertEquals("", storedMessages(2));
        assertEquals("4:false,5:true", storedMessages(1));
    }

    @Test
    public void guestMessagesTabAsksToLogIn() {
        // Without a login, the messages tab shows a login prompt in place of the list and the edit
        // button, and the prompt opens LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View page = page(main, MessageFragment.class);
        assertTrue(shown(page, R.id.tv_login));
        assertFalse(shown(page, R.id.list));
        assertFalse(shown(page, R.id.tv_edit));
        assertFalse(shown(main.getWindow().getDecorView(), R.id.tv_message_number));
        page.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
