// Stand-in for the Easemob chat SDK (com.easemob.chat): one user's chat with another user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    final String owner;
    final String userName;
    final List<EMMessage> messages = new ArrayList<>();
    int unread;

    EMConversation(String owner, String userName) {
        this.owner = owner;
        this.userName = userName;
    }

    /** The other user's id. */
    public String getUserName() {
        return userName;
    }

    /** Oldest first; the list grows as messages are sent or received. */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        return unread;
    }

    public void markAllMessagesAsRead() {
        unread = 0;
        if (owner != null) {
            EMChatManager.getInstance().save(owner);
        }
    }
}
