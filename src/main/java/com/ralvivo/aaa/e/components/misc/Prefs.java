/*
 * Static helpers over a single SharedPreferences file that is opened once and reused. Reads return
 * the caller's default when a key is absent. Writes go through apply, so they reach memory at once
 * and disk in the background.
 */
package com.ralvivo.aaa.e.components.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.ads.core.sdk.keys.StringDecryptor;

public class Prefs {
    private static final String PREFS_NAME = StringDecryptor.decrypt("");
    /**
     * Opened on first use from the application context and then kept for the life of the process.
     */
    private static SharedPreferences prefs;

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        // Skips opening an editor when the key is absent.
        if (getPrefs(context).contains(key)) {
            getPrefs(context).edit().remove(key).apply();
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE. The application context avoids holding on to the
            // caller's activity.
            prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
        }
        return prefs;
    }
}
