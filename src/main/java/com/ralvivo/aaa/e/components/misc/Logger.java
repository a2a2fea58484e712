/*
 * Implements LogApi by passing calls to android.util.Log. Each method first checks isEnabled,
 * which returns false, so none of them writes anything.
 */
package com.ralvivo.aaa.e.components.misc;

import android.util.Log;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.LogApi;

public class Logger implements LogApi {
    /**
     * Tag for the one-argument debug overload. The other methods take the caller's tag.
     */
    private static final String TAG = StringDecryptor.decrypt("");

    @Override
    public void debug(String tag, String msg, Throwable tr) {
        if (isEnabled()) {
            Log.d(tag, msg, tr);
        }
    }

    @Override
    public void debug(String msg) {
        if (isEnabled()) {
            Log.d(TAG, msg);
        }
    }

    @Override
    public void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        if (isEnabled()) {
            Log.e(tag, msg, tr);
        }
    }

    private boolean isEnabled() {
        return false;
    }
}
