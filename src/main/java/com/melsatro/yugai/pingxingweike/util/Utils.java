/*
 * Static helpers for the app: form POSTs through one shared OkHttp client, whose JSON replies are
 * checked for state_code and handed to an HttpCallback on the main thread; user and version
 * lookups built on them; SharedPreferences storage; input checks; dialogs and views; and bitmap
 * shrinking and encoding. JavaHttp and both OkHttp overloads go through post, which sends
 * asynchronously, and deliver, which picks the callback method and the payload. A 200 reply
 * carrying a token updates the token in App, which JavaHttp reads for its later calls.
 */
package com.melsatro.yugai.pingxingweike.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melsatro.yugai.pingxingweike.BuildConfig;
import com.melsatro.yugai.pingxingweike.LoginActivity;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.UserBean;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Utils {

    private static final String TAG = "Utils";
    /**
     * Name of the one SharedPreferences file that takeData and saveData share.
     */
    private static final String PREFS = "pxwk_data";
    private static final Gson gson = new Gson();
    /**
     * One client for every request, so connections are reused; a call gives up after 10 s
     * connecting or 30 s waiting for data, and that ends in onFail.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so every HttpCallback method runs on the UI thread and may touch
     * views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnDialog {
        void onDialogSelect(int id);
    }

    public interface SaveUser {
        void onSuccess();
    }

    // ---------------------------------------------------------------- HTTP

    /**
     * POSTs the key/value pairs; the payload handed to onSuccee is the reply's "content".
     * With token true the App token goes along as field "token".
     */
    public static void JavaHttp(String url, HttpCallback callback, boolean token, String... kv) {
        // With token false no token field is sent.
        post(url, null, false, callback, token ? App.getInstance().getToken() : null, kv);
    }

    /**
     * The payload handed to onSuccee is the reply's object under key (e.g. "user_info").
     */
    public static void OkHttp(String key, String url, HttpCallback callback, String... kv) {
        post(url, key, false, callback, null, kv);
    }

    /**
     * The payload handed to onSuccee is the whole reply.
     */
    public static void OkHttp(String url, HttpCallback callback, String... kv) {
        post(url, null, true, callback, null, kv);
    }

    /**
     * Sends on OkHttp's threads; the callback runs on the main thread: state_code 200 gives
     * onSuccee(message, payload), another state_code onAbnorma, no answer or no JSON onFail.
     * A pair whose key or value is null is left out. A reply's "token" is kept in App.
     */
    private static void post(String url, final String key, final boolean whole, final HttpCallback callback,
                             String token, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        if (token != null) form.add("token", token);
        // Reads kv as key, value, key, value; an odd last element has no partner and is dropped,
        // e.g. ("a","1","b") sends only a=1.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i] != null && kv[i + 1] != null) form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // enqueue returns at once; both methods below run on an OkHttp thread, which is why they
        // pass the result to deliver instead of calling the callback.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "no answer from " + call.request().url(), e);
                deliver(null, key, whole, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = null;
                try {
                    // The HTTP status is not checked here: any body that parses as JSON goes on to
                    // the state_code test, and a body that does not parse leaves json null.
                    json = new JSONObject(response.body().string());
                } catch (Exception e) {
                    Log.e(TAG, "bad reply from " + call.request().url(), e);
                } finally {
                    // Closing in finally frees the connection even when reading or parsing fails.
                    response.close();
                }
                deliver(json, key, whole, callback);
            }
        });
    }

    private static void deliver(final JSONObject json, final String key, final boolean whole, final HttpCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing reply, a non-JSON body or JSON without state_code all end in onFail.
                if (json == null || !json.has("state_code")) {
                    callback.onFail();
                    return;
                }
                // A state_code that is not a number reads as -1 and so goes to onAbnorma.
                int code = json.optInt("state_code", -1);
                String message = json.optString("message", "");
                if (code != 200) {
                    callback.onAbnorma(code, message);
                    return;
                }
                // Only a successful reply with a non-empty token replaces the stored one.
                if (!TextUtils.isEmpty(json.optString("token", ""))) {
                    App.getInstance().setToken(json.optString("token"));
                }
                // whole uses the reply itself; otherwise the payload is the object under key, or
                // under "content" when key is null. A missing or non-object value becomes an empty
                // JSONObject, so onSuccee never gets null.
                JSONObject payload = whole ? json : json.optJSONObject(key != null ? key : "content");
                callback.onSuccee(message, payload != null ? payload : new JSONObject());
            }
        });
    }

    /**
     * Reloads the signed-in user from the server into App, then calls saveUser.
     */
    public static void saveUserInfo(final Context context, final SaveUser saveUser) {
        // Sent with the stored token so the server knows which user to return.
        JavaHttp(ApiConfig.Url("user/queryUserInfo"), new HttpCallback() {
            @Override
            public void onSuccee(String result, JSONObject object) {
                UserBean userBean = jsonBean(object, UserBean.class);
                // A payload Gson cannot map leaves the stored user as it was, but saveUser still
                // runs.
                if (userBean != null) App.getInstance().setUserBean(userBean);
                if (saveUser != null) saveUser.onSuccess();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }

    /**
     * Asks the server for the newest version and offers it only when newer than this build.
     */
    public static void updateApk(final Context context) {
        // Sent without a token.
        JavaHttp(ApiConfig.Url("version/queryVersion"), new HttpCallback() {
            @Override
            public void onSuccee(String result, JSONObject object) {
                final String url = object.optString("url", "");
                // Shows nothing when the server's version_code is not above this build's, when it
                // gives no url, or when the Activity is already finishing, so no dialog is
                // attached to a closing window.
                if (object.optInt("version_code", 0) <= BuildConfig.VERSION_CODE || url.equals("")
                        || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                new AlertDialog.Builder(context)
                        .setTitle("发现新版本 " + object.optString("version_name", ""))
                        .setMessage("是否下载更新？")
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A web address has no local file behind it, so openFile parses it
                                // as a URI and hands it to a viewer app.
                                openFile(context, url);
                            }
                        })
                        .setNegativeButton("以后再说", null)
                        .show();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Log.w(TAG, "updateApk: " + code + " " + message);
            }
        }, false);
    }

    /**
     * Gson: null in, null out; a mismatched object gives null.
     */
    public static <T> T jsonBean(JSONObject object, Class<T> c) {
        if (object == null) return null;
        try {
            // Gson reads the JSON text here rather than the org.json object itself.
            return gson.fromJson(object.toString(), c);
        } catch (RuntimeException e) {
            Log.e(TAG, "jsonBean " + c.getSimpleName(), e);
            return null;
        }
    }

    // ---------------------------------------------------------------- storage

    public static String takeData(Context context, String key) {
        // Null when the key was never saved.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveData(Context context, Map<String, String> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // A null value removes that key from the file.
            editor.putString(e.getKey(), e.getValue());
        }
        // apply writes to disk in the background and returns at once; reads made right after
        // already see the new values.
        editor.apply();
    }

    /**
     * An asset as UTF-8 text; "" when it cannot be read.
     */
    public static String readText(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readText " + name, e);
            return "";
        }
    }

    // ---------------------------------------------------------------- validators

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then 9 digits.
     */
    public static boolean isPhoneNumberValid(String phone) {
        // matches needs the whole string to fit: "13812345678" passes, "12812345678" fails on its
        // second digit, and a 12-digit string fails on length.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * An 18-character ID number: 17 digits, then a digit or X.
     */
    public static boolean isCard(String card) {
        // The last character may also be a lower-case x.
        return card != null && card.matches("\\d{17}[\\dXx]");
    }

    /**
     * 6 to 16 letters and digits, with at least one of each.
     */
    public static boolean isPass(String pass) {
        // The two lookaheads demand a letter and a digit somewhere: "abc123" passes, while
        // "abcdef" and "abc_123" fail.
        return pass != null && pass.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}");
    }

    /**
     * True if any of the fields is empty or blank.
     */
    public static boolean isEmptyEdit(EditText... edits) {
        for (EditText edit : edits) {
            // trim makes spaces-only input count as empty; checking stops at the first empty
            // field.
            if (edit.getText().toString().trim().length() == 0) return true;
        }
        return false;
    }

    /**
     * 13812345678 → 138****5678.
     */
    public static String subPhone(String phone) {
        if (phone == null) return "";
        // Keeps the first three characters and everything from the eighth on, so "12345678"
        // becomes "123****8"; shorter strings come back unchanged.
        if (phone.length() < 8) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // ---------------------------------------------------------------- views

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 13 dp at density 1.5 is 19.5, giving 20.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Opens a web address or a local file in whatever app views it.
     */
    public static void openFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        // Only an existing path without a scheme is treated as a local file; anything else,
        // including a missing file, is parsed as a URI.
        if (!path.contains("://") && file.exists()) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase());
            intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        } else {
            intent.setData(Uri.parse(path));
        }
        // Starting an Activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Log.e(TAG, "openFile " + path, e);
            Toast.makeText(context, "无法打开此文件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A dialog of the given layout, width dp wide; a click on any of ids dismisses it and
     * reports that id.
     */
    public static void showDialog(Context context, int width, final OnDialog onDialog, int layout, int... ids) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        for (final int id : ids) {
            // Each id must exist in layout, since the listener is set directly on the view found
            // for it.
            dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting, so the callback can open another dialog.
                    dialog.dismiss();
                    if (onDialog != null) onDialog.onDialogSelect(id);
                }
            });
        }
        dialog.show();
        // width is in dp and converted with dip2px; the height follows the content.
        dialog.getWindow().setLayout(dip2px(context, width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The empty-state view: an icon above a line of text, centred. With fill it asks its
     * parent for the whole space.
     */
    public static View getIkonView(Context context, int icon, String text, boolean fill) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        if (fill) {
            // Without fill no layout params are set, so the parent applies its own defaults when
            // the view is added.
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        layout.addView(image);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(14);
        // 12 dp of space between the icon and the text.
        textView.setPadding(0, dip2px(context, 12), 0, 0);
        layout.addView(textView);
        return layout;
    }

    public static void toLogini(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Same new-task rule as in openFile.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- images

    /**
     * Decodes the image scaled down (by powers of 2) to at most 1280 px on its longer side;
     * null if it cannot be decoded.
     */
    public static Bitmap compressImageFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no pixels are loaded.
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > 1280) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG into a new file in the cache directory.
     */
    public static File saveBitmapFile(Bitmap bitmap) {
        try {
            // createTempFile picks a new name each time, so earlier files are not overwritten.
            File file = File.createTempFile("upload", ".jpg", App.getInstance().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file;
        } catch (IOException e) {
            Log.e(TAG, "saveBitmapFile", e);
            return null;
        }
    }

    /**
     * The bitmap as JPEG, Base64 without line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP leaves out line breaks, so the text fits in a single form field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
