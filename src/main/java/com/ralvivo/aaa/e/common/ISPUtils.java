/*
 * Typed get/put pairs for String, long, int and float values under string keys; each getter takes
 * the default to return when nothing usable is stored. SPImpl backs it with SharedPreferences.
 */
package com.ralvivo.aaa.e.common;

import android.content.Context;

public interface ISPUtils {
    String getString(Context context, String key, String defValue);

    void putString(Context context, String key, String value);

    long getLong(Context context, String key, long defValue);

    void putLong(Context context, String key, long value);

    int getInt(Context context, String key, int defValue);

    void putInt(Context context, String key, int value);

    float getFloat(Context context, String key, float defValue);

    void putFloat(Context context, String key, float value);
}
