/*
 * Reads the screen size and status bar height from the context's resources, uses that height to
 * pad views drawn under the status bar, and toggles dark status bar icons. The padding methods all
 * forward to adjustTopPadding.
 */
package com.soldetec.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * Screen size and status bar helpers.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the system dimen status_bar_height; when the platform has none, id is 0 and the
        // height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Pads the view's top by the status bar height, for pages drawn under a transparent bar.
     */
    public static void adjustTopPadding(Context context, View view) {
        if (view == null) {
            return;
        }
        // Replaces the top padding rather than adding to it, so a second call does not double it;
        // left, right and bottom stay as they were.
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void adjustForStatusBar(Context context, View view) {
        adjustTopPadding(context, view);
    }

    public static void adjustStatusBarPadding(Context context, View view) {
        adjustTopPadding(context, view);
    }

    /**
     * Dark icons on a light status bar when dark is true.
     */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older versions are left
        // unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; any other system UI flags already set are kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
