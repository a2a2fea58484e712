/*
 * Lazily created process-wide singleton whose runPolling asks NewUserRewardManager to load the
 * reward coin, doing nothing when PollingSwitch.isVerifyCodeEnabled() returns true.
 */
package com.soldetec.business.main.navigation;

import com.soldetec.business.polling.settings.PollingSwitch;

public class PollingHelper {
    private static volatile PollingHelper instance;

    public static PollingHelper getInstance() {
        // Double-checked locking on a volatile field gives one shared instance, even when
        // getInstance is first called from several threads.
        if (instance == null) {
            synchronized (PollingHelper.class) {
                if (instance == null) {
                    instance = new PollingHelper();
                }
            }
        }
        return instance;
    }

    public void runPolling() {
        if (PollingSwitch.isVerifyCodeEnabled()) {
            return;
        }
        NewUserRewardManager.getInstance().loadRewardCoin();
    }
}
