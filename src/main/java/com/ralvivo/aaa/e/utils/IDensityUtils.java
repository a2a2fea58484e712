/*
 * Converts between dp and pixels, and reports screen density and screen size for a context.
 */
package com.ralvivo.aaa.e.utils;

import android.content.Context;

public interface IDensityUtils {
    int dp2px(Context context, float dp);

    int px2dp(Context context, float px);

    int density(Context context);

    float dip(Context context);

    int screenWidth(Context context);

    int screenHeight(Context context);
}
