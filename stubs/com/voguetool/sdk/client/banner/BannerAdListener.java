// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves.
package com.voguetool.sdk.client.banner;

import com.voguetool.sdk.client.AdError;

public interface BannerAdListener {
    void onAdClicked();

    void onAdDismissed();

    void onAdError(AdError error);

    void onAdExposure();

    void onAdShow();
}
