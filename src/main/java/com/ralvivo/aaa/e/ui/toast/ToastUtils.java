/*
 * Shows a toast through the application context. A null context throws here.
 */
package com.ralvivo.aaa.e.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
