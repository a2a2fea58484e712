package com.zennorel.common.business.referral;

import com.zennorel.common.business.prefs.KeyValueStore;

/**
 * The qid of the install that referred this one, as the share-install data saved it.
 */
public class RefQidManager {
    private static final RefQidManager INSTANCE = new RefQidManager();

    public static RefQidManager getInstance() {
        return INSTANCE;
    }

    public String getRefQid() {
        return KeyValueStore.getInstance().getString("share_install_from", "");
    }
}
