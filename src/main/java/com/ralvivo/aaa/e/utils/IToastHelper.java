/*
 * Shows a toast from either text or a string resource id.
 */
package com.ralvivo.aaa.e.utils;

import android.content.Context;

public interface IToastHelper {
    void show(Context context, String text, int duration);

    void show(Context context, int text, int duration);
}
