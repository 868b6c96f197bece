// Stand-in for the Easemob EaseUI kit (com.easemob.easeui): network check.
package com.easemob.easeui.utils;

import android.content.Context;

import com.easemob.util.NetUtils;

public class EaseCommonUtils {

    /** True when the system reports a connected active network. */
    public static boolean isNetWorkConnected(Context context) {
        return NetUtils.hasNetwork(context);
    }
}
