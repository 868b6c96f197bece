// Stand-in for the Easemob chat SDK (com.easemob.chat): chats between app users kept on this device.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.easemob.EMCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Any id logs in. Each user's conversations are stored as JSON in SharedPreferences "em_chat" under
 * "conv_" + user id. sendMessage files the message with the sender (read) and the receiver (unread)
 * and broadcasts ACTION_MESSAGE inside the app.
 */
public class EMChatManager {

    public static final String ACTION_MESSAGE = "com.pingxingweike.message";
    private static final String TAG = "EMChatManager";
    private static final String KEY_USER = "current_user";

    private static EMChatManager instance;
    private Context context;
    private final Map<String, LinkedHashMap<String, EMConversation>> cache = new HashMap<>();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        cache.clear();
    }

    private SharedPreferences prefs() {
        if (context == null) {
            throw new IllegalStateException("call EMChat.getInstance().init(context) first");
        }
        return context.getSharedPreferences("em_chat", Context.MODE_PRIVATE);
    }

    /** Makes userId the current user; cb runs on the calling thread. */
    public void login(String userId, String password, EMCallBack cb) {
        // Here any non-empty id logs in, the password is ignored and cb runs at once on the
        // calling thread, whereas the Easemob SDK checks the credentials with its server and
        // reports the result asynchronously.
        if (userId == null || userId.length() == 0) {
            if (cb != null) cb.onError(1, "empty user id");
            return;
        }
        prefs().edit().putString(KEY_USER, userId).commit();
        if (cb != null) cb.onSuccess();
    }

    public void logout() {
        if (context != null) {
            prefs().edit().remove(KEY_USER).commit();
        }
    }

    /** Null when logged out (or before init). */
    public String getCurrentUser() {
        return context == null ? null : prefs().getString(KEY_USER, null);
    }

    /** The current user's conversations that hold messages, keyed by the other user id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> result = new LinkedHashMap<>();
        String me = getCurrentUser();
        if (me == null) return result;
        for (EMConversation c : conversations(me).values()) {
            if (!c.messages.isEmpty()) result.put(c.userName, c);
        }
        return result;
    }

    /** The current user's conversation with otherUserId, empty if they have not chatted yet. */
    public synchronized EMConversation getConversation(String otherUserId) {
        String me = getCurrentUser();
        return me == null ? new EMConversation(null, otherUserId) : conversation(me, otherUserId);
    }

    public synchronized void sendMessage(EMMessage m) {
        if (m.from == null) m.from = getCurrentUser();
        if (m.from == null || m.to == null) {
            Log.w(TAG, "sendMessage: not logged in or no receiver, message dropped");
            return;
        }
        // The message only goes into the two users' stores in this app's SharedPreferences on this
        // device, whereas the Easemob SDK sends it over the network to its server.
        conversation(m.from, m.to).messages.add(m);
        save(m.from);
        if (!m.to.equals(m.from)) {
            EMConversation other = conversation(m.to, m.from);
            other.messages.add(m);
            other.unread++;
            save(m.to);
        }
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private EMConversation conversation(String owner, String other) {
        Map<String, EMConversation> convs = conversations(owner);
        EMConversation c = convs.get(other);
        if (c == null) {
            c = new EMConversation(owner, other);
            convs.put(other, c);
        }
        return c;
    }

    private LinkedHashMap<String, EMConversation> conversations(String owner) {
        LinkedHashMap<String, EMConversation> convs = cache.get(owner);
        if (convs != null) return convs;
        convs = new LinkedHashMap<>();
        try {
            JSONArray arr = new JSONArray(prefs().getString("conv_" + owner, "[]"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                EMConversation c = new EMConversation(owner, o.getString("user"));
                c.unread = o.optInt("unread");
                JSONArray ms = o.getJSONArray("messages");
                for (int j = 0; j < ms.length(); j++) {
                    JSONObject m = ms.getJSONObject(j);
                    EMMessage message = new EMMessage(m.getString("from"), m.getString("to"), m.getLong("time"), m.optString("text"));
                    JSONObject attributes = m.getJSONObject("attributes");
                    for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        message.setAttribute(key, attributes.getString(key));
                    }
                    c.messages.add(message);
                }
                convs.put(c.userName, c);
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad stored chats of " + owner, e);
        }
        cache.put(owner, convs);
        return convs;
    }

    synchronized void save(String owner) {
        JSONArray arr = new JSONArray();
        try {
            for (EMConversation c : conversations(owner).values()) {
                if (c.messages.isEmpty()) continue;
                JSONArray ms = new JSONArray();
                for (EMMessage m : c.messages) {
                    ms.put(new JSONObject().put("from", m.from).put("to", m.to).put("time", m.msgTime).put("text", m.text)
                            .put("attributes", new JSONObject(m.attributes)));
                }
                arr.put(new JSONObject().put("user", c.userName).put("unread", c.unread).put("messages", ms));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        prefs().edit().putString("conv_" + owner, arr.toString()).commit();
    }
}
