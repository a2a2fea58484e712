// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: a full-screen interstitial that loads
// a placeholder and reports its showing, clicks and closing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        if (TextUtils.isEmpty(posId)) {
            AdPlaceholder.post(() -> listener.onNoAD(new AdError("no placement id")));
        } else {
            AdPlaceholder.post(listener::onADReceive);
        }
    }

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
        AdPlaceholder.page(activity, AdPlaceholder.view(activity, AdPlaceholder.title(posId), listener::onADClicked),
                listener::onADClosed);
        AdPlaceholder.post(listener::onADExposure);
    }
}
