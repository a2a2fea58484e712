// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves.
package com.qsmy.walkmonkey.api;

public interface SplashInteractionListener {
    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onLpClosed();

    void onADLoaded();
}
