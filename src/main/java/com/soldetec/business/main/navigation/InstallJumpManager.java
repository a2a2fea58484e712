package com.soldetec.business.main.navigation;

import com.soldetec.business.common.storage.prefs.PreferenceStore;

import org.json.JSONObject;

/**
 * Where the first start after install goes: the polling config's first_installation_jump, a tag
 * ("1": an H5 page) and its url.
 */
public class InstallJumpManager {
    private static final InstallJumpManager INSTANCE = new InstallJumpManager();

    public static InstallJumpManager getInstance() {
        return INSTANCE;
    }

    public void setFirstInstallJump(String json) {
        PreferenceStore.putString("polling_first_installation_jump", json);
    }

    private JSONObject jump() {
        try {
            return new JSONObject(PreferenceStore.getString("polling_first_installation_jump", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getTag() {
        return jump().optString("tag");
    }

    public String getUrl() {
        return jump().optString("url");
    }
}
