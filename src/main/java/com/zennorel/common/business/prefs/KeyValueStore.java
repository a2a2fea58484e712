/*
 * Wraps one private SharedPreferences file, aws_common_kv, behind typed getters and putters on a
 * single shared instance.
 */
package com.zennorel.common.business.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennorel.common.config.AppEnv;

/**
 * The SDK's own preference file.
 */
public class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call from AppEnv's context, so AppEnv must hold a context before any read
     * or write.
     */
    private SharedPreferences prefs() {
        return AppEnv.getContext().getSharedPreferences("aws_common_kv", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the in-memory copy changes at once, so a
        // read right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
