/*
 * Sums and deletes the files under the internal cache directory and, only while external storage
 * is mounted, the external cache directory. getTotalCacheSize walks both trees for a byte count
 * that getFormatSize turns into text, and clearAllCache empties the same directories.
 */
package com.melsatro.yugai.pingxingweike.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's cache directories (internal, and external when mounted).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // A null external cache directory counts as 0 in getFolderSize.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Recursion: a null or missing path gives 0, a plain file gives its length, and a directory
     * gives the sum of its children.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }

    /**
     * Empties dir depth-first, so each subdirectory is emptied before its own delete is tried; dir
     * itself is kept.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteContents(f);
            f.delete();
        }
    }

    /**
     * "0K" below 1 KB, else KB / MB / GB with two decimals.
     */
    private static String getFormatSize(double size) {
        // 1536 bytes is 1.5 KB, shown as "1.50KB"; 1023 bytes is below 1 KB and gives "0K".
        double kb = size / 1024;
        if (kb < 1) return "0K";
        if (kb < 1024) return String.format(Locale.US, "%.2fKB", kb);
        double mb = kb / 1024;
        if (mb < 1024) return String.format(Locale.US, "%.2fMB", mb);
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
