/*
 * Saves and loads OAuth tokens per platform as JSON in PreferenceStore, under the key prefix
 * followed by the platform number. For example, platform 2 uses key_oauth_token_2, and saving
 * again replaces the token stored there.
 */
package com.soldetec.business.login.store;

import android.content.Context;

import com.soldetec.business.app.account.bean.Oauth2AccessToken;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.lib.common.utils.JsonUtils;

/**
 * Keeps each platform's OAuth token as JSON in the app's preferences.
 */
public class TokenStore {
    private static final String KEY = "key_oauth_token_";

    public static Oauth2AccessToken load(Context context, int platform) {
        return JsonUtils.fromJson(PreferenceStore.getString(KEY + platform, ""), Oauth2AccessToken.class);
    }

    public static void save(Context context, int platform, Oauth2AccessToken token) {
        PreferenceStore.putString(KEY + platform, JsonUtils.toJson(token));
    }
}
