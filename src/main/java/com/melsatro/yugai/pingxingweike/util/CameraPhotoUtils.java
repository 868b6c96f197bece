/*
 * Runs a photo pick in two steps. selectPhoto stores the callback and the application context on
 * the single shared instance and fires an image GET_CONTENT intent. The activity must forward its
 * onActivityResult to onSelected, which turns the returned uri into a file path and calls back at
 * most once. Only one pick can be pending, since a second selectPhoto replaces the stored
 * callback.
 */
package com.melsatro.yugai.pingxingweike.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one photo through the system picker. The activity passes its onActivityResult to
 * onSelected, which hands the photo's file path to the callback.
 */
public class CameraPhotoUtils {

    private static final String TAG = "CameraPhotoUtils";
    private static final int REQUEST_PHOTO = 4097;
    private static CameraPhotoUtils instance;
    private onPhontoCllback callback;
    private Context context;

    public interface onPhontoCllback {
        void takePhoto(String path);
    }

    public static synchronized CameraPhotoUtils getInstance() {
        if (instance == null) instance = new CameraPhotoUtils();
        return instance;
    }

    public void selectPhoto(Activity activity, onPhontoCllback callback) {
        this.callback = callback;
        // The application context lets the singleton keep a context without holding on to the
        // activity.
        this.context = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以选择照片的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignores results of other requests; a content uri is copied into the cache directory.
     */
    public void onSelected(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PHOTO) return;
        onPhontoCllback cb = callback;
        // The callback is cleared before any check, so a cancelled or failed pick never leaves it
        // behind for a later result.
        callback = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || cb == null) return;
        String path = toPath(data.getData());
        if (path != null) cb.takePhoto(path);
    }

    private String toPath(Uri uri) {
        // A file uri already names a path, and every other scheme goes through the copy below.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try {
            // Each copy gets a new temp name in the cache directory, so earlier photos are not
            // overwritten.
            File file = File.createTempFile("photo", ".jpg", context.getCacheDir());
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            in.close();
            out.close();
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot read " + uri, e);
            // A failed read returns null, and onSelected then skips the callback.
            Toast.makeText(context, "读取照片失败", Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
