// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: a banner, which loads a placeholder
// into itself and reports its showing, clicks and its "×".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** The placeholder never changes, so there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            AdPlaceholder.post(() -> listener.onNoAD(new AdError("no placement id")));
            return;
        }
        View ad = AdPlaceholder.view(getContext(), AdPlaceholder.title(posId), listener::onADClicked);
        removeAllViews();
        addView(AdPlaceholder.withCorner(ad, "×", listener::onADClosed));
        AdPlaceholder.onShown(this, listener::onADExposure);
        AdPlaceholder.post(listener::onADReceive);
    }

    public void destroy() {
        removeAllViews();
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
}
