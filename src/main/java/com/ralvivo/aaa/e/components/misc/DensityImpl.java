/*
 * Converts between dp and pixels and reports screen metrics; each call reads the DisplayMetrics of
 * the given Context's resources.
 */
package com.ralvivo.aaa.e.components.misc;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ralvivo.aaa.e.utils.IDensityUtils;

public class DensityImpl implements IDensityUtils {
    private DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    @Override
    public int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    @Override
    public int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    @Override
    public int density(Context context) {
        return metrics(context).densityDpi;
    }

    @Override
    public float dip(Context context) {
        return metrics(context).density;
    }

    @Override
    public int screenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    @Override
    public int screenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
