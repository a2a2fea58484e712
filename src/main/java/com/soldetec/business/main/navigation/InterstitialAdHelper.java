/*
 * Shows the home interstitial ad at most five times per calendar day and only after more than 30
 * minutes since the last show. showInterstitial waits 500 ms on the main looper, then checks
 * AdShowRecord, RewardFlags and the activity before loading the ad.
 * RewardFlags.interstitialShowing stays true from the load call until onResult or onAdClose.
 * AdShowRecord keeps the last show time and the count in one preference string and counts a show
 * only when onAdShow fires.
 */
package com.soldetec.business.main.navigation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.shadow.branch.AdResult;
import android.shadow.branch.interstitial.InterstitialCallback;
import android.shadow.branch.interstitial.InterstitialLoader;

import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.utils.RewardFlags;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.util.DateHelper;
import com.soldetec.lib.common.util.NumberUtils;

public class InterstitialAdHelper {
    /**
     * Bound to the main looper so the delayed check runs on the UI thread and cancel can remove
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read from preferences once, when the helper is constructed; later shows update both memory
     * and storage.
     */
    private AdShowRecord adRecord = new AdShowRecord();

    public void showInterstitial(final Activity activity) {
        // When this switch is on, nothing is scheduled at all.
        if (PollingSwitch.isVerifyCodeEnabled()) {
            return;
        }
        // Each call posts its own runnable; cancel removes every pending one but does not stop a
        // load that has already begun.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adRecord.canShow() || !RewardFlags.canShowInterstitial() || ActivityUtils.isActivityFinished(activity)) {
                    return;
                }
                // Set before the load call, which may answer at once. It is cleared by either
                // onResult or onAdClose.
                RewardFlags.interstitialShowing = true;
                InterstitialLoader.loadInterstitial(activity, "insertsycp", new InterstitialCallback() {

                    @Override
                    public void onResult(AdResult result) {
                        RewardFlags.interstitialShowing = false;
                    }

                    @Override
                    public void onAdShow() {
                        // Only a real display uses quota, so a failed or empty load leaves the
                        // count and the time unchanged.
                        adRecord.recordShow();
                    }

                    @Override
                    public void onAdClose(String msg) {
                        RewardFlags.interstitialShowing = false;
                    }
                });
            }
        }, 500);
    }

    /**
     * Passing null removes every callback and message on this handler, which only holds the
     * delayed checks.
     */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    private static class AdShowRecord {
        private int showCount;
        private long lastShowTime;
        /**
         * Stored as the last show time in epoch milliseconds, then "###", then the count.
         */
        private static final String KEY = "key_home_interstitial_ad_config";
        private static final int MAX_COUNT = 5;
        private static final long PERIOD = 3 * 10 * 60 * 1000; // 半小时，单位毫秒

        public AdShowRecord() {
            String config = PreferenceStore.getString(KEY, null);
            // With nothing stored, both fields stay 0, so the first check passes.
            if (NumberUtils.isEmpty(config)) {
                return;
            }
            String[] items = config.split("###");
            // A value without the separator is ignored, leaving the defaults.
            if (items.length < 2) {
                return;
            }
            lastShowTime = NumberUtils.parseLong(items[0]);
            showCount = NumberUtils.parseInt(items[1]);
        }

        /**
         * 是否能够显示
         */
        public boolean canShow() {
            // getShowCount also zeroes a count left over from an earlier day before comparing.
            if (getShowCount() >= MAX_COUNT) {
                return false;
            }
            // Example: a show at 10:00 checked at 10:20 gives 1,200,000 ms, which is not above
            // 1,800,000, so false; at 10:31 it is true. abs lets a clock moved backwards still be
            // measured as distance.
            return (Math.abs(System.currentTimeMillis() - lastShowTime)) > PERIOD;
        }

        public int getShowCount() {
            // The count belongs to the day of the last show. On a new day it is zeroed in memory
            // only, and the reset is saved at the next recordShow.
            if (!DateHelper.isToday(lastShowTime)) {
                showCount = 0;
            }
            return showCount;
        }

        private void recordShow() {
            showCount++;
            lastShowTime = System.currentTimeMillis();
            String tag = lastShowTime + "###" + showCount;
            // Saved at once so both limits survive an app restart.
            PreferenceStore.putString(KEY, tag);
        }
    }
}
