/*
 * Saves and loads the account as one JSON string under a single preference key, through the shared
 * PreferenceStore.
 */
package com.soldetec.business.app.account.store;

import android.content.Context;

import com.soldetec.business.app.account.bean.AccountInfo;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.lib.common.utils.JsonUtils;

/**
 * Keeps the account as JSON in the app's preferences.
 */
public class AccountStore {
    private static final String KEY = "key_account_info";

    public static AccountInfo load(Context context) {
        return JsonUtils.fromJson(PreferenceStore.getString(KEY, ""), AccountInfo.class);
    }

    public static void save(Context context, AccountInfo account) {
        // A null account writes an empty string, the same value load falls back to when nothing
        // was ever saved.
        PreferenceStore.putString(KEY, account == null ? "" : JsonUtils.toJson(account));
    }
}
