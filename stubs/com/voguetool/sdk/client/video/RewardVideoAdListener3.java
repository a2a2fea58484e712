// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves.
package com.voguetool.sdk.client.video;

import android.app.Activity;
import android.view.View;

import com.voguetool.sdk.client.AdError;

public interface RewardVideoAdListener3 {
    void onAdError(AdError error);

    void onAdClicked();

    void onAdShow();

    void onAdExposure();

    /** A skip control of the app's own; the placeholder video has none to replace. */
    View getSkipView(Activity activity);

    void onReward();

    void onVideoCached(RewardAdController controller);

    void onAdVideoCompleted();

    void onAdDismissed();

    void onAdLoaded(RewardAdController controller);
}
