/*
 * One object serving both IUtils and IoUtils: an Activity liveness check, and a close that ignores
 * null.
 */
package com.ralvivo.aaa.e.components.misc;

import android.app.Activity;

import com.ralvivo.aaa.e.utils.IUtils;
import com.ralvivo.aaa.e.utils.IoUtils;

import java.io.Closeable;

public class UtilsImpl implements IUtils, IoUtils {
    @Override
    public boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Exceptions from close are dropped, so the caller gets no sign that the close failed.
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
