/*
 * Base HTTP result handler; subclasses must handle success and abnormal codes, and onFail defaults
 * to nothing.
 */
package com.melsatro.yugai.pingxingweike.callback;

import org.json.JSONObject;

public abstract class HttpCallback {
    public abstract void onSuccee(String result, JSONObject object);
    public  void  onFail(){

    };
    public abstract void onAbnorma(int code, String message);
}
