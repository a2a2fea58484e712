package com.ralvivo.aaa.e.scene.api.helper;

import android.content.Context;

/**
 * The scenes' preferences; set* are the put* of the scene limiter's calls.
 */
public interface SceneStorage {
    void putInt(Context context, String key, int value);

    int getInt(Context context, String key, int defaultValue);

    void putLong(Context context, String key, long value);

    long getLong(Context context, String key, long defaultValue);

    void putBoolean(Context context, String key, boolean value);

    boolean getBoolean(Context context, String key, boolean defaultValue);

    String getString(Context context, String key, String defaultVaule);

    void putString(Context context, String key, String value);

    default void setInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    default void setLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    default void setString(Context context, String key, String value) {
        putString(context, key, value);
    }
}
