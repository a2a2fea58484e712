/*
 * Measures and deletes file trees, starting from the app's cache directory, and formats byte
 * counts in megabytes.
 */
package com.soldetec.lib.common.util;

import android.content.Context;

import com.soldetec.business.AppGlobals;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and clearing of the app's cache.
 */
public class CacheUtils {

    public static File getCacheDir() {
        return AppGlobals.getContext().getCacheDir();
    }

    /**
     * Recursive: a file counts its length and a directory counts the sum of its children; null or
     * missing gives 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Bytes as "1.5M". */
    public static String formatSize(long bytes) {
        // Divides by 1024 twice and keeps one decimal, so 1572864 bytes gives "1.5M".
        return String.format(Locale.US, "%.1fM", bytes / 1024f / 1024f);
    }

    /**
     * Children are deleted first because a directory must be empty before its own delete succeeds;
     * failed deletes are ignored.
     */
    public static void deleteFolder(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
    }

    public static void deleteDatabase(Context context, String name) {
        context.deleteDatabase(name);
    }
}
