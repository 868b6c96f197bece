// Stand-in for okhttputils (com.zhy:okhttputils): the string callback of OkHttpUtils requests.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Both methods run on the main thread. onError gets a null call when the request could not be built.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
