// Stand-in for okhttputils (com.zhy:okhttputils): form/multipart POST over OkHttp 3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * post().url(u).addParams(k, v).addFile(name, filename, file).build().execute(callback).
 * Sends a form POST, multipart when a file is added. Params with a null key or value and null files
 * are left out. A reply with an HTTP status outside 2xx, or no reply, goes to onError.
 */
public class OkHttpUtils {

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<String[]> fileNames = new ArrayList<>();
        private final List<File> files = new ArrayList<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String val) {
            if (key != null && val != null) {
                params.put(key, val);
            }
            return this;
        }

        public PostFormBuilder addFile(String name, String filename, File file) {
            if (name != null && file != null) {
                fileNames.add(new String[]{name, filename != null ? filename : file.getName()});
                files.add(file);
            }
            return this;
        }

        public RequestCall build() {
            return new RequestCall(this);
        }

        RequestBody body() {
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                return form.build();
            }
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (int i = 0; i < files.size(); i++) {
                String filename = fileNames.get(i)[1];
                multipart.addFormDataPart(fileNames.get(i)[0], filename,
                        RequestBody.create(MediaType.parse(mimeType(filename)), files.get(i)));
            }
            return multipart.build();
        }
    }

    public static class RequestCall {
        private final PostFormBuilder builder;

        RequestCall(PostFormBuilder builder) {
            this.builder = builder;
        }

        public void execute(final StringCallback callback) {
            Request request;
            try {
                request = new Request.Builder().url(builder.url).post(builder.body()).build();
            } catch (Exception e) {
                error(callback, null, e);
                return;
            }
            client().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    error(callback, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final String text = response.body().string();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResponse(text);
                                }
                            }
                        });
                    } catch (IOException e) {
                        error(callback, call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    private static void error(final StringCallback callback, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(call, e);
                }
            }
        });
    }

    private static String mimeType(String filename) {
        String type = URLConnection.guessContentTypeFromName(filename);
        return type != null ? type : "application/octet-stream";
    }
}
