/*
 * Hands slot lookup to the resolver held by AdapterManager, passing fallback through unchanged.
 */
package com.ads.mediation.config;

import com.ralvivo.aaa.e.mediation.adapter.AdapterManager;

public class MediationFacade {
    public static AdConfig loadSlot(String biz, String key, AdConfig fallback) {
        return AdapterManager.getInstance().getResolver().resolve(biz, key, fallback);
    }
}
