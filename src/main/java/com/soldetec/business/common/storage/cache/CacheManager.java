package com.soldetec.business.common.storage.cache;

import com.soldetec.business.common.storage.prefs.PreferenceStore;

/**
 * The values H5 pages keep between visits, under their own keys in the app's preferences.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private static final String PREFIX = "h5_cache_";

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public String get(String key, String defValue) {
        return PreferenceStore.getString(PREFIX + key, defValue);
    }

    public void put(String key, String value) {
        PreferenceStore.putString(PREFIX + key, value);
    }

    public void remove(String key) {
        PreferenceStore.remove(PREFIX + key);
    }
}
