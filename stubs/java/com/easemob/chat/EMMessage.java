// Stand-in for the Easemob chat SDK (com.easemob.chat): a text message with string attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    String from;
    String to;
    long msgTime;
    String text;
    final Map<String, String> attributes = new HashMap<>();

    EMMessage(String from, String to, long msgTime, String text) {
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.text = text;
    }

    /** A message from the current chat user to toUserId, stamped now; send it with EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String text, String toUserId) {
        return new EMMessage(EMChatManager.getInstance().getCurrentUser(), toUserId, System.currentTimeMillis(), text);
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getText() {
        return text;
    }

    /** Sent and stored with the message. */
    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }
}
