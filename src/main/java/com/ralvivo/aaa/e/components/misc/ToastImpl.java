/*
 * Shows toasts by delegating to ToastUtils; the int overload first resolves the text as a string
 * resource.
 */
package com.ralvivo.aaa.e.components.misc;

import android.content.Context;

import com.ralvivo.aaa.e.ui.toast.ToastUtils;
import com.ralvivo.aaa.e.utils.IToastHelper;

public class ToastImpl implements IToastHelper {
    @Override
    public void show(Context context, String text, int duration) {
        ToastUtils.show(context, text, duration);
    }

    @Override
    public void show(Context context, int text, int duration) {
        // An unknown resource id throws from getString before anything is shown.
        show(context, context.getResources().getString(text), duration);
    }
}
