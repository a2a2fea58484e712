/*
 * Persists two identifier strings, AAID and OAID, in KeyValueStore under fixed keys; each getter
 * returns an empty string when nothing has been saved.
 */
package com.zennorel.common.business.mdid;

import com.zennorel.common.business.prefs.KeyValueStore;

public class IdStorage {

    public static String getAaid() {
        return KeyValueStore.getInstance().getString("key_aaid", "");
    }

    public static void saveAaid(String v) {
        KeyValueStore.getInstance().putString("key_aaid", v);
    }

    public static String getOaid() {
        return KeyValueStore.getInstance().getString("key_oaid", "");
    }

    public static void saveOaid(String v) {
        KeyValueStore.getInstance().putString("key_oaid", v);
    }
}
