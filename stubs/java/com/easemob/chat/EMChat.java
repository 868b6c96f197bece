// Stand-in for the Easemob chat SDK (com.easemob.chat): entry point, keeps chats on the device.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    /** Must run first (App.onCreate); chats are kept in SharedPreferences "em_chat". */
    public void init(Context context) {
        EMChatManager.getInstance().init(context);
    }
}
