// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: an interstitial ad. Only the members
// that the project calls; the loader that would create one is missing from the project.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import standin.AdPlaceholder;

public class UnifiedInterstitialAD {
    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public void sendWinNotification(int price) {
        // no bidding server to tell
    }

    public void sendLossNotification(int price, int winnerPrice, String winner) {
        // no bidding server to tell
    }

    public void showFullScreenAD(Activity activity) {
        AdPlaceholder.page(activity, AdPlaceholder.view(activity, "Ad", null), null);
    }
}
