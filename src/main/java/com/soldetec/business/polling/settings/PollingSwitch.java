/*
 * Reads two boolean flags that PollingConfigParser writes to PreferenceStore; each reads false
 * until a config containing it has been parsed.
 */
package com.soldetec.business.polling.settings;

import com.soldetec.business.common.storage.prefs.PreferenceStore;

/**
 * loop switch config
 *
 */
public class PollingSwitch {

    public static boolean isVerifyCodeEnabled() {
        return PreferenceStore.getBoolean("polling_verify_code_onff", false);
    }

    public static boolean isAdDownloadTaskEnabled() {
        return PreferenceStore.getBoolean("polling_ad_down_load_task_onoff", false);
    }

}
