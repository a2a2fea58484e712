// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves.
package com.voguetool.sdk.client.splash;

import com.voguetool.sdk.client.AdError;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdExposure();

    void onAdShow();

    void onAdClicked();

    void onAdError(AdError error);
}
