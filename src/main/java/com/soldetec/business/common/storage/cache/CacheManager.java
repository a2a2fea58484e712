package com.soldetec.business.common.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldetec.business.AppGlobals;

/**
 * The H5 pages' own key-value cache, kept across starts in its own preference file.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppGlobals.getContext().getSharedPreferences("h5_cache", Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
