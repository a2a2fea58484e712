/*
 * Decides whether an ad-load failure with code 11 is reported as success instead, with a daily cap
 * for each ad type (0 for pictures, 1 for videos). getRewardResult checks the current count
 * against the cap but does not change it; recordReward increments the count, so callers need both
 * calls for the cap to take effect. parseConfig replaces the caps from JSON. Counts are kept in
 * memory by a counter built once per process and are saved to preferences together with the time
 * of the last increment; they read as zero once that time is not today.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.shadow.branch.AdResult;

import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.lib.common.util.DateHelper;
import com.soldetec.lib.common.util.NumberUtils;

import org.json.JSONObject;

public class RewardLimitHelper {
    /**
     * Default cap of 50 for each type until parseConfig runs; a cap of 0 removes the limit.
     */
    private static int picNum = 50;
    private static int videoNum = 50;

    /**
     * Created when the class loads, reading the saved counts once.
     */
    private static LowPriceCounter lowPriceCounter = new LowPriceCounter();

    /**
     * A null error, or any code other than 11, is passed through unchanged. With code 11, adType
     * 0, a count of 50 and a cap of 50, the result is success; at 51 the error is returned. Any
     * adType other than 0 or 1 also returns the error.
     */
    public static AdResult getRewardResult(int adType, LoadMaterialError adError) {
        if (adError == null || adError.getCode() != 11) {
            return new AdResult(adError);
        }
        AdResult result = null;
        if (adType == 0 && isUnderLimit(lowPriceCounter.getPicCount(), picNum)) {
            result = new AdResult(0, "success");
        }
        if (adType == 1 && isUnderLimit(lowPriceCounter.getVideoCount(), videoNum)) {
            result = new AdResult(0, "success");
        }
        if (result == null) {
            result = new AdResult(adError);
        }
        return result;
    }

    /**
     * Only code-11 failures are counted, and only for ad types 0 and 1.
     */
    public static void recordReward(int adType, LoadMaterialError adError) {
        if (adError == null || adError.getCode() != 11) {
            return;
        }
        if (adType == 0) {
            lowPriceCounter.increasePicCount();
        } else if (adType == 1) {
            lowPriceCounter.increaseVideoCount();
        }
    }

    /**
     * A missing key resets that cap to 50 even if it was configured earlier; invalid or null JSON
     * is caught and both caps stay as they were.
     */
    public static void parseConfig(String config) {
        try {
            JSONObject conf = new JSONObject(config);

            picNum = conf.optInt("img_num", 50);
            videoNum = conf.optInt("video_num", 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // a limit of 0 means unlimited
    private static boolean isUnderLimit(int count, int target) {
        // The check is inclusive, so a count of 50 against a cap of 50 is still under the limit.
        return target == 0 || count <= target;
    }

    private static class LowPriceCounter {
        private static final String KEY_LOW_PRICE_AD_CONFIG = "key_low_price_ad_config";

        private int picCount;
        private int videoCount;
        /**
         * Time in milliseconds of the last increment; it decides whether the stored counts still
         * belong to today.
         */
        private long happenTime;

        /**
         * Both counts are read through the getters first, so a record from an earlier day is
         * zeroed before incrementing. For example, yesterday's 7 pictures and 3 videos become 1
         * and 0, and both are saved with the new time.
         */
        public void increasePicCount() {
            picCount = getPicCount();
            videoCount = getVideoCount();
            picCount += 1;
            happenTime = System.currentTimeMillis();
            saveCounts();
        }

        public void increaseVideoCount() {
            picCount = getPicCount();
            videoCount = getVideoCount();
            videoCount += 1;
            happenTime = System.currentTimeMillis();
            saveCounts();
        }

        /**
         * With no stored record, all counts and the time start at zero. optInt and optLong do not
         * throw, so a parse failure leaves every field at zero.
         */
        public LowPriceCounter() {
            String config = PreferenceStore.getString(KEY_LOW_PRICE_AD_CONFIG, null);
            if (!NumberUtils.isEmpty(config)) {
                try {
                    JSONObject jo = new JSONObject(config);
                    picCount = jo.optInt("picLowPriceCount");
                    videoCount = jo.optInt("rewardVideoLowPriceCount");
                    happenTime = jo.optLong("happenTime");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Overwrites the whole stored record with the current counts and time.
         */
        public void saveCounts() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("picLowPriceCount", picCount);
                jo.put("rewardVideoLowPriceCount", videoCount);
                jo.put("happenTime", happenTime);
                PreferenceStore.putString(KEY_LOW_PRICE_AD_CONFIG, jo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // counts are reset once the last record is no longer from today
        public int getPicCount() {
            if (!DateHelper.isToday(happenTime)) {
                picCount = 0;
            }
            return picCount;
        }

        /**
         * Like getPicCount, this zeroes the count only in memory; the stored record is only
         * replaced on the next increment.
         */
        public int getVideoCount() {
            if (!DateHelper.isToday(happenTime)) {
                videoCount = 0;
            }
            return videoCount;
        }
    }

}
