package com.soldetec.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Values every process of the app shares (the step notification runs in the keep-alive process):
 * one preference file behind a provider, read and written through ContentResolver.call.
 */
public class GlobalProvider extends ContentProvider {
    private static final String GET = "get";
    private static final String PUT = "put";
    private static final String VALUE = "value";

    /**
     * The authority is the package name plus ".global"; it has to match the authority the provider
     * is declared with.
     */
    private static Uri uri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".global");
    }

    private static String get(Context context, String key) {
        try {
            // Any failure of the call yields null, which getString turns into the caller's
            // default.
            Bundle result = context.getContentResolver().call(uri(context), GET, key, null);
            return result == null ? null : result.getString(VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void put(Context context, String key, String value) {
        Bundle extras = new Bundle();
        // The value rides in the extras under "value"; the key travels as the call's argument.
        extras.putString(VALUE, value);
        try {
            context.getContentResolver().call(uri(context), PUT, key, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(Context context, String key, String defValue) {
        String value = get(context, key);
        return value == null ? defValue : value;
    }

    public static String getData(Context context, String key) {
        return getString(context, key, "");
    }

    public static int getInt(Context context, String key) {
        try {
            // A missing key reads as "0"; a stored non-number such as "abc" also yields 0.
            return Integer.parseInt(getString(context, key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, String.valueOf(value));
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("kljb_global", Context.MODE_PRIVATE);
    }

    @Override
    public Bundle call(String method, String key, Bundle extras) {
        Bundle result = new Bundle();
        if (GET.equals(method)) {
            // A missing key stores null, so getString(VALUE) on the caller's side gives null and
            // the default applies.
            result.putString(VALUE, prefs().getString(key, null));
        } else if (PUT.equals(method) && extras != null) {
            // commit updates the preferences before call returns, so a get made after this put
            // sees the new value.
            prefs().edit().putString(key, extras.getString(VALUE)).commit();
        }
        // An unknown method, or a put without extras, returns an empty bundle and changes nothing.
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
