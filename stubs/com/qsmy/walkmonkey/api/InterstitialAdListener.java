// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves.
package com.qsmy.walkmonkey.api;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
