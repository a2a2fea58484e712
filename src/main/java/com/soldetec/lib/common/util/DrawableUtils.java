/*
 * Builds solid-colour GradientDrawables with one corner radius or per-corner radii, optionally
 * from a colour resource and with an alpha.
 */
package com.soldetec.lib.common.util;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.soldetec.business.AppGlobals;

/**
 * Rounded solid backgrounds built in code.
 */
public class DrawableUtils {

    /**
     * The radius is in pixels; color is a resolved colour value, not a resource id.
     */
    public static GradientDrawable createRoundRectDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(int color, int radius) {
        // Same as createRoundRectDrawable; the different name does not change the shape.
        return createRoundRectDrawable(color, radius);
    }

    /**
     * A colour resource at the given alpha (0-255).
     */
    public static GradientDrawable createRoundDrawable(int colorRes, int radius, int alpha) {
        // Resolves the colour resource through the app context before building; an alpha of 255 is
        // opaque and 0 is invisible.
        GradientDrawable drawable = createRoundRectDrawable(ContextCompat.getColor(AppGlobals.getContext(), colorRes), radius);
        drawable.setAlpha(alpha);
        return drawable;
    }

    /**
     * radii: an x/y pair per corner, clockwise from top-left.
     */
    public static GradientDrawable createRoundedDrawable(int color, float[] radii, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // setCornerRadii expects eight values; for example {8,8,8,8,0,0,0,0} rounds only the two
        // top corners.
        drawable.setCornerRadii(radii);
        drawable.setAlpha(alpha);
        return drawable;
    }
}
