// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves: an
// interstitial ad, shown over an activity or inside a layout until the user closes it.
package com.qsmy.walkmonkey.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import standin.AdPlaceholder;

/**
 * loadAd posts ready, or failed on an empty place id, to the listener set before it; the show
 * methods draw a placeholder as a page or, sized by loadAdForVideoApp, as a closable view in a
 * parent.
 */
public class InterstitialAd {
    private final String placeId;
    private InterstitialAdListener listener;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public InterstitialAd(Context context, String placeId) {
        this(context, null, placeId);
    }

    public InterstitialAd(Context context, AdSize size, String placeId) {
        this.placeId = placeId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final InterstitialAdListener l = listener;
        if (TextUtils.isEmpty(placeId)) {
            AdPlaceholder.post(() -> l.onAdFailed("no place id"));
        } else {
            AdPlaceholder.post(l::onAdReady);
        }
    }

    /** Loads an ad of that size (px) for showAdInParentForVideoApp. */
    public void loadAdForVideoApp(int width, int height) {
        this.width = width;
        this.height = height;
        loadAd();
    }

    public void showAd(Activity activity) {
        AdPlaceholder.page(activity, AdPlaceholder.view(activity, AdPlaceholder.title(placeId), this::clicked),
                listener::onAdDismissed);
        AdPlaceholder.post(listener::onAdPresent);
    }

    public void showAdInParentForVideoApp(Activity activity, final RelativeLayout parent) {
        final View ad = AdPlaceholder.view(activity, AdPlaceholder.title(placeId), this::clicked);
        parent.addView(AdPlaceholder.withCorner(ad, "×", () -> {
            parent.removeView((View) ad.getParent());
            listener.onAdDismissed();
        }), new RelativeLayout.LayoutParams(width, height));
        AdPlaceholder.onShown(ad, listener::onAdPresent);
    }

    private void clicked() {
        listener.onAdClick(this);
    }
}
