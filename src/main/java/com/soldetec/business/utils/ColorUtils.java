/*
 * Looks up colours, strings and drawables through the app-wide context from AppGlobals, so callers
 * need no Context of their own. ContextCompat handles colours and drawables across API levels.
 */
package com.soldetec.business.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.soldetec.business.AppGlobals;

/**
 * Colours, strings and drawables from the app's resources.
 */
public class ColorUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppGlobals.getContext(), colorRes);
    }

    public static String getString(int stringRes) {
        return AppGlobals.getContext().getString(stringRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(AppGlobals.getContext(), drawableRes);
    }
}
