/*
 * Application subclass that starts the chat library and holds process-wide state: the signed-in
 * user, a token and a string cache, all reached through the static getInstance().
 */
package com.melsatro.yugai.pingxingweike.util;

import android.app.Application;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.melsatro.yugai.pingxingweike.entity.UserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the signed-in user, the login token and a small in-memory cache.
 */
public class App extends Application {

    private static final String TAG = "App";
    private static App instance;
    private UserBean userBean;
    private String token;
    /**
     * Held in memory only, so entries are lost when the process ends, and nothing here removes
     * them.
     */
    private final Map<String, String> cacheMap = new HashMap<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this Application's onCreate has run.
        instance = this;
        // The chat library is initialised once per process here, before loginMessage or any
        // conversation lookup.
        EMChat.getInstance().init(this);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * Null means signed out.
     */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // The token is kept only in memory.
        this.token = token;
    }

    /**
     * Signs the user into the chat service under his user id.
     */
    public void loginMessage(final String userId) {
        // The results are only logged, and callers get no success or failure signal.
        EMChatManager.getInstance().login(userId, "", new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "chat login: " + userId);
            }

            @Override
            public void onError(int code, String error) {
                Log.e(TAG, "chat login failed: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void addCacheMap(String key, String value) {
        cacheMap.put(key, value);
    }

    public String getCacheMap(String key) {
        return cacheMap.get(key);
    }
}
