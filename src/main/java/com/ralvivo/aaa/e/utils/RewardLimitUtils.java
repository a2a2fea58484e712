/*
 * Counts today's rewarded-video shows in shared preferences. recordShow stores the current time as
 * the day stamp and saves the count plus one. getReawadAdNum returns 0 once the stored stamp is
 * not today, so the first show of a new day saves 1.
 */
package com.ralvivo.aaa.e.utils;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.e.common.ISPUtils;
import com.ralvivo.aaa.e.components.CM;

/**
 * 当天播放过的激励视频数。
 */
public class RewardLimitUtils {
    private static final String KEY_DAY = "reward_ad_day";
    private static final String KEY_NUM = "reward_ad_num";

    public static void recordShow() {
        ISPUtils sp = CM.use(ISPUtils.class);
        // The count is read before the stamp is overwritten, which is what lets a previous day's
        // count reset.
        int num = getReawadAdNum();
        sp.putLong(CoreShadow.getInstance().getContext(), KEY_DAY, System.currentTimeMillis());
        sp.putInt(CoreShadow.getInstance().getContext(), KEY_NUM, num + 1);
    }

    public static int getReawadAdNum() {
        ISPUtils sp = CM.use(ISPUtils.class);
        long day = sp.getLong(CoreShadow.getInstance().getContext(), KEY_DAY, 0);
        if (!CM.use(ITimeUtils.class).isToday(day)) {
            return 0;
        }
        return sp.getInt(CoreShadow.getInstance().getContext(), KEY_NUM, 0);
    }
}
