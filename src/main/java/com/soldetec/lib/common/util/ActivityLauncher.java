/*
 * Builds an explicit Intent for a class, adds optional extras, and starts it from the given
 * context; a null context starts nothing.
 */
package com.soldetec.lib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity from any context.
 */
public class ActivityLauncher {

    public static void start(Context context, Class<?> clazz) {
        start(context, clazz, null);
    }

    public static void start(Context context, Class<?> clazz, Bundle extras) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A context that is not an Activity has no task for the new activity to join, so
        // FLAG_ACTIVITY_NEW_TASK is required or the start fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
