/*
 * Runs a one-to-one text chat through the EaseMob chat manager. onCreate sends guests to login,
 * refuses a chat with oneself, and resolves the peer's display name, storing any name passed in so
 * later opens without it can reuse it. load() rebuilds the whole list from the stored
 * conversation, and each send calls it again, so datas and the adapter mirror the conversation.
 * Outgoing messages carry the sender's nickname as an attribute, which nameOf reads back from the
 * peer's messages.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat with one user (extras userId, userName, userImage) through the chat service.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * SharedPreferences of the other users' names (key userId), given by the userName extra.
     */
    public static final String NAMES = "chat_names";

    ListView mList;
    EditText mEtText;
    ArrayAdapter<EMMessage> mAdapter;
    /**
     * Backing list shared with mAdapter; load() clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    List<EMMessage> datas = new ArrayList<>();
    String userId;
    String userName;

    @Override
    int getLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        UserBean user = App.getInstance().getUserBean();
        if (user == null) {
            Utils.toLogini(this);
            finish();
            return;
        }
        // The int id becomes text by concatenation so it can be compared with the userId extra.
        if (("" + user.getId()).equals(userId)) {
            Toast.makeText(this, "不能和自己聊天", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A non-empty userName extra overwrites the stored name; a null or empty one falls back to
        // nameOf.
        if (userName == null || userName.equals("")) {
            userName = nameOf(this, userId);
        } else {
            getSharedPreferences(NAMES, MODE_PRIVATE).edit().putString(userId, userName).apply();
        }
        title.setText(userName);
        mList = (ListView) findViewById(R.id.list);
        mEtText = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.bt_send).setOnClickListener(this);
        // Row times show month, day, hour and minute, with no year.
        final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // Rows are LinearLayouts from item_chat; recycled rows can be reused because gravity and
        // both texts are set again for every position.
        mList.setAdapter(mAdapter = new ArrayAdapter<EMMessage>(this, R.layout.item_chat, datas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_chat, parent, false);
                EMMessage message = getItem(position);
                // A message counts as mine whenever its sender is not the peer, so the peer's
                // messages sit left and all others right.
                boolean mine = !userId.equals(message.getFrom());
                ((LinearLayout) view).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
                ((TextView) view.findViewById(R.id.tv_name)).setText((mine ? "我" : userName) + "  " + sdf.format(new Date(message.getMsgTime())));
                ((TextView) view.findViewById(R.id.tv_text)).setText(message.getText());
                return view;
            }
        });
        load();
    }

    /**
     * The name stored for this user, else the nickname that the user's last message carries, else
     * the user id.
     */
    public static String nameOf(Context context, String userId) {
        String name = context.getSharedPreferences(NAMES, MODE_PRIVATE).getString(userId, null);
        List<EMMessage> messages = EMChatManager.getInstance().getConversation(userId).getAllMessages();
        // Walks from the newest message backwards and stops at the first message from the peer
        // whose nickname attribute is set; this user's own messages are skipped because they carry
        // this user's nickname.
        for (int i = messages.size() - 1; name == null && i >= 0; i--) {
            if (userId.equals(messages.get(i).getFrom())) name = messages.get(i).getStringAttribute("nickname", null);
        }
        // Example: with no stored name and no peer message carrying a nickname, the userId itself
        // is returned.
        return name != null ? name : userId;
    }

    /**
     * Shows the whole conversation, oldest first, and marks it read.
     */
    private void load() {
        datas.clear();
        EMConversation conversation = EMChatManager.getInstance().getConversation(userId);
        if (conversation != null) {
            datas.addAll(conversation.getAllMessages());
            // Opening or reloading the screen clears the unread count for this peer.
            conversation.markAllMessagesAsRead();
        }
        mAdapter.notifyDataSetChanged();
        // Scrolls to the last, newest message.
        mList.setSelection(datas.size() - 1);
    }

    @Override
    public void onClick(View v) {
        String text = mEtText.getText().toString().trim();
        if (text.equals("")) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The message is addressed by the peer's userId, the same key used for the conversation
        // and for the names file.
        EMMessage message = EMMessage.createTxtSendMessage(text, userId);
        // Attaches this user's nickname so nameOf on the other side can show it.
        message.setAttribute("nickname", App.getInstance().getUserBean().getNckname());
        EMChatManager.getInstance().sendMessage(message);
        mEtText.setText("");
        // Reloads instead of appending, so the list shows what the chat manager holds after the
        // send.
        load();
    }
}
