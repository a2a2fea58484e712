// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves.
package com.voguetool.sdk.client.interstitial;

import com.voguetool.sdk.client.AdController;
import com.voguetool.sdk.client.AdError;

public interface InterstitialAdListener {
    void onAdClicked();

    void onAdDismissed();

    void onAdExposure();

    void onAdVideoPlay();

    void onAdVideoComplete();

    void onAdError(AdError error);

    void onAdShow();

    void onAdLoaded(AdController controller);
}
