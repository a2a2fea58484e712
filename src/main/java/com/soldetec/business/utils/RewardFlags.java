package com.soldetec.business.utils;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.polling.settings.PollingSwitch;

/**
 * Which reward dialog is on screen, and whether rewards may show at all.
 */
public class RewardFlags {
    public static boolean showing;
    public static boolean interstitialShowing;
    public static boolean signDialogShowing;
    public static boolean lxsyShowing;

    /** No reward dialog and no interstitial is on screen. */
    public static boolean canShowInterstitial() {
        return !showing && !interstitialShowing && !signDialogShowing && !lxsyShowing;
    }

    /** Rewards are on and the app is not in audit mode. */
    public static boolean isRewardEnabled() {
        return AppConfig.isRewardEnabled() && !PollingSwitch.isVerifyCodeEnabled();
    }

    public static boolean isSignEnabled() {
        return isRewardEnabled();
    }

    /** Device identifiers such as the MAC address stay unused until the user consents. */
    public static boolean isMacAddressRestricted() {
        return !AppConfig.isFullInitEnabled();
    }
}
