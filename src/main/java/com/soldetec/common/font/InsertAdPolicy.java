/*
 * Decides whether an interstitial screen ad may show, using an interval, a daily cap and a type
 * taken from a JSON array config. The constructor loads the stored polling config, and parseConfig
 * can be called again to replace it. shouldShowAd combines the loaded config with the last show
 * time and the daily show count, both kept in preferences.
 */
package com.soldetec.common.font;

import android.shadow.branch.AdResult;
import android.text.TextUtils;

import com.soldetec.business.app.config.FirstOpenTracker;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.lib.common.util.DateHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插入广告策略
 */
public class InsertAdPolicy {
    private static volatile InsertAdPolicy instance;

    private AdResult mode = AdResult.NO_AD;

    /**
     * Starts from the count saved in preferences, so the daily tally survives restarts.
     */
    private int showCount = PreferenceStore.getInt("key_insert_screen_ad_show_count_cache", 0);

    
    private int intervalSeconds;
    private int showCap;
    private String adType;
    
    /**
     * Cleared at the start of each parse; it stays false when the string is empty, is not a JSON
     * array, or has no object entries.
     */
    private boolean configLoaded;

    public static InsertAdPolicy getInstance() {
        if (instance == null) {
            synchronized (InsertAdPolicy.class) {
                if (instance == null) {
                    instance = new InsertAdPolicy();
                }
            }
        }
        return instance;
    }

    private InsertAdPolicy() {
        String config = PreferenceStore.getString("polling_insert_screen_ad","");
        parseConfig(config);
    }

    /**
     * 解析广告配置，取 index 最小的一项
     */
    public void parseConfig(String adConfigStr) {
        configLoaded = false;
        if(!TextUtils.isEmpty(adConfigStr)){
            try {
                JSONArray adJSONArray = new JSONArray(adConfigStr);
                int length = adJSONArray.length();
                if(length > 0){
                    // -1 means no entry has been chosen yet.
                    int index = -1;
                    JSONObject curAdInfo = null;
                    JSONObject adInfo;
                    int listIndex = 0;
                    for(int i=0;i<length;i++){
                        adInfo = adJSONArray.optJSONObject(i);
                        if(adInfo != null){
                            listIndex = adInfo.optInt("index");
                            // The strict comparison keeps the first of equal indexes; for indexes
                            // 3, 1, 1 the second entry wins.
                            if(index < 0 || index > listIndex){
                                index = listIndex;
                                curAdInfo = adInfo;
                            }
                        }
                    }
                    if(curAdInfo != null){
                        // Missing keys read as 0 or as an empty string.
                        intervalSeconds = curAdInfo.optInt("interval");
                        showCap = curAdInfo.optInt("cap");
                        adType = curAdInfo.optString("type");
                        configLoaded = true;
                    }
                }
            } catch (Exception e) {
                // After a parse error the flag stays false, so shouldShowAd returns false.
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否应该显示弹窗广告
     */
    public boolean shouldShowAd() {
        // No ad while no config is loaded, or on the app's first open.
        if (!configLoaded || FirstOpenTracker.isFirstOpen()) {
            return false;
        }

        long lastAdShowTime = PreferenceStore.getLong("key_last_ad_show_time_cache", 0l);

        // A last show time from an earlier day resets the stored count to zero before the cap
        // check.
        if(!DateHelper.isToday(lastAdShowTime)) {
            // 新的一天，重置廣告顯示次數
            showCount = 0;
            PreferenceStore.putInt("key_insert_screen_ad_show_count_cache", showCount);
        }
        if(showCount < showCap){
            // Example: interval 60, last show 90 seconds ago, count 1 under cap 3: 90 is greater
            // than 60, so it returns true; at exactly 60 it returns false.
            long elapsedSeconds = (System.currentTimeMillis() - lastAdShowTime) / 1000;
            if (elapsedSeconds > intervalSeconds) {
                return true;
            }
        }
        return false;
    }

}
