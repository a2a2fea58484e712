// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: its ad loader. Each load
// builds placeholder ads from the scene and answers on the main thread.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

public class KsLoadManager {
    KsLoadManager() {
    }

    interface Failure {
        void onError(int code, String message);

        void onRequestResult(int count);
    }

    public interface FullScreenVideoAdListener extends Failure {
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener extends Failure {
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface RewardVideoAdListener extends Failure {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener extends Failure {
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    /**
     * Unlike the SDK, which requests ads over the network and can answer with onError when nothing
     * fills, each load here succeeds for any position id above zero. It returns count(scene)
     * placeholder ads, so an adNum of 0 or less still gives one.
     */
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (found(scene, listener)) {
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < count(scene); i++) {
                ads.add(new KsFullScreenVideoAd(scene.posId));
            }
            AdPlaceholder.post(() -> listener.onFullScreenVideoAdLoad(ads));
        }
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (found(scene, listener)) {
            List<KsInterstitialAd> ads = new ArrayList<>();
            for (int i = 0; i < count(scene); i++) {
                ads.add(new KsInterstitialAd(scene.posId));
            }
            AdPlaceholder.post(() -> listener.onInterstitialAdLoad(ads));
        }
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (found(scene, listener)) {
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < count(scene); i++) {
                ads.add(new KsRewardVideoAd(scene.posId));
            }
            AdPlaceholder.post(() -> listener.onRewardVideoAdLoad(ads));
        }
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (found(scene, listener)) {
            KsSplashScreenAd ad = new KsSplashScreenAd(scene.posId);
            AdPlaceholder.post(() -> listener.onSplashScreenAdLoad(ad));
        }
    }

    private static int count(KsScene scene) {
        return Math.max(1, scene.adNum);
    }

    /** Reports the number of ads found for the scene, or an error when it names no position. */
    private static boolean found(KsScene scene, Failure listener) {
        if (scene.posId <= 0) {
            AdPlaceholder.post(() -> listener.onError(1, "no position id"));
            return false;
        }
        AdPlaceholder.post(() -> listener.onRequestResult(count(scene)));
        return true;
    }
}
