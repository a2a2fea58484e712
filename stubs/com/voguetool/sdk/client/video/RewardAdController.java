// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves: the handle on a loaded
// reward video.
package com.voguetool.sdk.client.video;

import android.app.Activity;

public interface RewardAdController {
    String getECPMLevel();

    /** Whether it could show. */
    boolean showAd(Activity activity);
}
