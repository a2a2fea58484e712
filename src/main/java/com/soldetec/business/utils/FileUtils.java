package com.soldetec.business.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Files by path.
 */
public class FileUtils {

    /**
     * Gives null for a null or empty path instead of a File for "".
     */
    public static File getFileByPath(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }
}
