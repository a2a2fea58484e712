/*
 * Shows short or timed toasts from any thread by posting the Toast to the main handler. The text
 * and resource overloads all end in the CharSequence form of showWithDuration.
 */
package com.soldetec.business.common.toast;

import android.text.TextUtils;
import android.widget.Toast;

import com.soldetec.business.AppGlobals;
import com.soldetec.lib.common.utils.MainHandler;

/**
 * Short toasts from any thread.
 */
public class ToastUtils {

    public static void show(final CharSequence text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void show(int stringRes) {
        showWithDuration(stringRes, Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int stringRes) {
        show(stringRes);
    }

    public static void showResource(int stringRes) {
        show(stringRes);
    }

    public static void showWithDuration(int stringRes, int duration) {
        // The resource is resolved on the calling thread. A string that resolves to empty is then
        // dropped by the check below.
        showWithDuration(AppGlobals.getContext().getString(stringRes), duration);
    }

    public static void showWithDuration(final CharSequence text, final int duration) {
        // Null or empty text shows no toast at all.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Toasts are built on the main thread, so callers on background threads need no handler of
        // their own.
        MainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppGlobals.getContext(), text, duration).show();
            }
        });
    }
}
