/*
 * Typed access to one SharedPreferences file in private mode, opened through the application
 * context on every call. Writes use apply, so the file is written asynchronously while a read
 * right after already sees the new value in memory. Reads catch ClassCastException, so a key
 * stored with another type returns the caller's default instead of throwing.
 */
package com.ralvivo.aaa.e.components.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvivo.aaa.e.common.ISPUtils;

/**
 * The SDK's preferences. A key written with another type reads as the default (the SDK's hidden
 * keys are blank, so its values share one key).
 */
public class SPImpl implements ISPUtils {
    /**
     * File name used by every method; changing it leaves earlier values behind in the old file.
     */
    private static final String NAME = "qaz_ad_sdk";

    private SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(Context context, String key, String defValue) {
        try {
            return sp(context).getString(key, defValue);
        } catch (ClassCastException e) {
            // Example: after putInt(ctx, k, 5), getString(ctx, k, "x") hits the cast failure and
            // returns "x".
            return defValue;
        }
    }

    @Override
    public void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    @Override
    public long getLong(Context context, String key, long defValue) {
        try {
            return sp(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    @Override
    public int getInt(Context context, String key, int defValue) {
        try {
            return sp(context).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    @Override
    public float getFloat(Context context, String key, float defValue) {
        try {
            return sp(context).getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public void putFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }
}
