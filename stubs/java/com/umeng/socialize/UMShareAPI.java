// Stand-in for the Umeng share SDK's third-party sign-in (com.umeng.socialize), a sign-in service that is not
// rebuilt here: it signs in at once and hands back a stable id for this install and platform.
package com.umeng.socialize;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMShareAPI {

    public enum SHARE_MEDIA {WEIXIN}

    public interface UMAuthListener {
        /** openid: the platform's id of the signed-in account. */
        void onComplete(String openid);
    }

    private final SharedPreferences prefs;

    private UMShareAPI(Context context) {
        prefs = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /** The id is made on the first sign-in with a platform and kept for this install. */
    public void getPlatformInfo(SHARE_MEDIA platform, UMAuthListener listener) {
        String openid = prefs.getString(platform.name(), null);
        if (openid == null) {
            openid = platform.name().toLowerCase() + "-" + UUID.randomUUID();
            prefs.edit().putString(platform.name(), openid).commit();
        }
        listener.onComplete(openid);
    }
}
