/*
 * Wraps one private SharedPreferences file with static typed getters and setters. Each call looks
 * up the file again through the global application context, so AppGlobals must have its context
 * before the first call. The get, put and putValue overloads only pick the typed method from the
 * type of the default or the value.
 */
package com.soldetec.business.common.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldetec.business.AppGlobals;

/**
 * The app's one preference file. Every key of the app's own settings lives here.
 */
public class PreferenceStore {
    /**
     * Every stored key lives under this file name. If the name changes, values already saved are
     * no longer found.
     */
    private static final String NAME = "kljb_preferences";

    /**
     * Android hands back the same cached SharedPreferences object for a given name, so calling
     * this each time reads one shared in-memory copy.
     */
    private static SharedPreferences prefs() {
        return AppGlobals.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes the disk later, so a read right after this
        // sees the new value, but the write reports no failure.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, long value) {
        putLong(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void putValue(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * Removing a key that is not there does nothing.
     */
    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
