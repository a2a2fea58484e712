// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves: an ad request. Each load
// builds placeholder ads from it and answers on the main thread.
package com.voguetool.sdk.client;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.voguetool.sdk.client.banner.BannerAdListener;
import com.voguetool.sdk.client.feedlist.FeedListNativeAdListener;
import com.voguetool.sdk.client.interstitial.InterstitialAdListener;
import com.voguetool.sdk.client.splash.SplashAdListener;
import com.voguetool.sdk.client.video.RewardAdController;
import com.voguetool.sdk.client.video.RewardVideoAdListener3;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.AdPlaceholder;

/**
 * Each load answers with placeholders and posts an error when the code id is empty or the load
 * lacks its need: a container for banner and splash, an activity context for the interstitial.
 * Feed loads build max(1, count) ads, so a count of 0 still gives one. The interstitial page shows
 * right after it loads, and a reward video plays only when its controller gets a non-null
 * activity. After recycle the container is null, so a later banner or splash load fails.
 */
public class AdRequest {
    private final Context context;
    private String codeId;
    private ViewGroup container;
    private int count = 1;
    private boolean recycled;

    private AdRequest(Context context) {
        this.context = context;
    }

    public static void init(Context context, SdkConfiguration configuration) {
        // the placeholder ads need no account: nothing to set up
    }

    public static class Builder {
        private final AdRequest request;

        public Builder(Context context) {
            request = new AdRequest(context);
        }

        public Builder setCodeId(String codeId) {
            request.codeId = codeId;
            return this;
        }

        /** Where a banner or splash goes. */
        public Builder setAdContainer(ViewGroup container) {
            request.container = container;
            return this;
        }

        public Builder appendParameter(String key, int value) {
            return this;
        }

        public Builder setAdRequestCount(int count) {
            request.count = count;
            return this;
        }

        public Builder setVideoSettings(VideoSettings settings) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        /** The placeholder is there at once, so it never times out. */
        public Builder setTimeoutMs(int timeoutMs) {
            return this;
        }

        public Builder setOnlyLoadData(boolean onlyData) {
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
        container = null;
    }

    public void loadBannerAd(final BannerAdListener listener) {
        if (!failed(listener::onAdError, container, "container")) {
            View ad = AdPlaceholder.view(context, title(), listener::onAdClicked);
            AdPlaceholder.onShown(ad, listener::onAdExposure);
            container.addView(AdPlaceholder.withCorner(ad, "×", listener::onAdDismissed));
            AdPlaceholder.post(listener::onAdShow);
        }
    }

    public void loadFeedListNativeAd(final FeedListNativeAdListener listener) {
        if (!failed(listener::onAdError, this, "")) {
            final List<NativeAdData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeAdData(codeId));
            }
            AdPlaceholder.post(() -> listener.onAdLoaded(ads));
        }
    }

    /** Loads the interstitial and shows it at once over the request's activity, until the user closes it. */
    public void loadInterstitialAd(final InterstitialAdListener listener) {
        if (!failed(listener::onAdError, context instanceof Activity ? context : null, "activity")) {
            AdPlaceholder.post(() -> {
                listener.onAdLoaded(new AdController());
                AdPlaceholder.page((Activity) context, AdPlaceholder.view(context, title(), listener::onAdClicked),
                        listener::onAdDismissed);
                listener.onAdShow();
                listener.onAdExposure();
            });
        }
    }

    public void loadRewardVideoAd(final RewardVideoAdListener3 listener) {
        if (failed(listener::onAdError, this, "")) {
            return;
        }
        final RewardAdController controller = new RewardAdController() {
            @Override public String getECPMLevel() {
                return "";
            }

            /** Plays the video over activity; watched to its end, it rewards. */
            @Override public boolean showAd(Activity activity) {
                if (activity == null) {
                    return false;
                }
                AdPlaceholder.play(activity, title(), () -> {
                    listener.onAdShow();
                    listener.onAdExposure();
                }, listener::onAdClicked, () -> {
                    listener.onAdVideoCompleted();
                    listener.onReward();
                }, listener::onAdDismissed);
                return true;
            }
        };
        AdPlaceholder.post(() -> {
            listener.onAdLoaded(controller);
            listener.onVideoCached(controller);
        });
    }

    public void loadSplashAd(final SplashAdListener listener) {
        if (!failed(listener::onAdError, container, "container")) {
            container.addView(AdPlaceholder.splash(context, title(), () -> {
                listener.onAdShow();
                listener.onAdExposure();
            }, listener::onAdClicked, listener::onAdDismissed, listener::onAdDismissed));
        }
    }

    private String title() {
        return AdPlaceholder.title(codeId);
    }

    /** Answers an error when the request has no code id, or lacks what this load needs (needed null). */
    private boolean failed(final Consumer<AdError> onError, Object needed, String name) {
        // The code id is checked first, so a banner request that lacks both reports "no code id",
        // not "no container".
        final String missing = TextUtils.isEmpty(codeId) ? "code id" : needed == null ? name : null;
        if (missing == null) {
            return false;
        }
        AdPlaceholder.post(() -> onError.accept(new AdError(1, "no " + missing)));
        return true;
    }
}
