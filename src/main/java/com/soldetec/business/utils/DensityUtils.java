/*
 * Converts between dp and px using the display density, taken from the given context or from
 * AppGlobals' context. The overloads and aliases all end in dp2px(Context, float) or pxToDp.
 */
package com.soldetec.business.utils;

import android.content.Context;
import android.content.res.Resources;

import com.soldetec.business.AppGlobals;

/**
 * dp and px conversions with the app's display metrics.
 */
public class DensityUtils {

    private static float density(Context context) {
        // A null context falls back to the system resources, so the conversion still works before
        // a context exists.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28 px.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(AppGlobals.getContext(), dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int pxToDp(float px) {
        // This rounds the same way: 28 px at density 2.75 gives 10.18 + 0.5, which truncates to 10
        // dp.
        return (int) (px / density(AppGlobals.getContext()) + 0.5f);
    }
}
