/*
 * Gates splash ads with two daily counters kept in PreferenceStore, each stored as "millis,count".
 * Every canShowSplash call first bumps a raw open count. Once that count reaches the rule's level,
 * a second count of valid shows is checked against a minimum gap and a daily cap, and is updated
 * only when the show is allowed. The rule lives in a static ValueHolder: saveSplashRule persists
 * and parses it, and getSplashRule lazily restores it from storage. In that holder, count is the
 * cap, timestamp is the gap in milliseconds and level is the open threshold.
 */
package android.shadow.branch.exposure;

import android.shadow.branch.holder.ValueHolder;
import android.text.TextUtils;

import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.lib.common.util.DateHelper;
import com.soldetec.lib.common.util.NumberUtils;

import org.json.JSONObject;

/**
 * 开屏曝光控制
 */
public class SplashExposureController {

    private static ValueHolder splashRule;

    /**
     * 开屏广告是否允许展示
     */
    public static boolean canShowSplash() {
        // The raw open count is recorded before any rule check, so it grows on every call,
        // including calls that end up returning false.
        int openTimes = recordAndGetCount("key_adv_splash_real_time_num");
        android.shadow.branch.device.DeviceWhitelist.debugLog("adOpenExposure", "当前是第" + openTimes + "次开屏展示");
        ValueHolder controlData = getSplashRule();
        if (null == controlData) {
            // Without a usable rule, every splash is allowed.
            return true;
        }
        // 开屏次数达到阈值后才进行有效展示控制
        if (openTimes >= controlData.getLevel()) {
            String effectiveCountString = PreferenceStore.getString("key_adv_splash_valid_time_num", "");
            long currentTimes = System.currentTimeMillis();
            int effectiveTimes = 1;
            long effectiveIntervalTime = 0;
            if (!TextUtils.isEmpty(effectiveCountString)) {
                String[] values = effectiveCountString.split(",");
                if (values.length == 2) {
                    effectiveIntervalTime = Long.valueOf(values[0]);
                    if (DateHelper.isToday(effectiveIntervalTime)) {
                        effectiveTimes = NumberUtils.parseInt(values[1]) + 1;
                    }
                }
            }
            // The gap is at least one second even when the rule's interval is 0. It is measured
            // from the last valid show even when that show was on an earlier day.
            long intervalTime = Math.max(controlData.getTimestamp(), 1000L);
            if (effectiveIntervalTime > 0 && currentTimes > effectiveIntervalTime && currentTimes - effectiveIntervalTime < intervalTime) {
                return false;
            }
            // 超过当日有效展示次数上限时不展示
            if (effectiveTimes > controlData.getCount()) {
                return false;
            }
            android.shadow.branch.device.DeviceWhitelist.debugLog("adOpenExposure", "当前是第" + effectiveTimes + "次有效展示");
            PreferenceStore.putString("key_adv_splash_valid_time_num", currentTimes + "," + effectiveTimes);
            return true;
        }
        return false;
    }

    /**
     * 设置开屏的曝光控制策略
     *
     * @param splashRule
     */
    public static void saveSplashRule(JSONObject splashRule) {
        if (splashRule != null) {
            PreferenceStore.putString("key_adv_splash_exposure_data", splashRule.toString());
            // Parsing writes into the static field itself. An input without a type, or with cap 0
            // or less, therefore leaves the previous in-memory rule in place, while the new JSON
            // is still persisted.
            SplashExposureController.splashRule = parseSplashRule(splashRule.toString());
        }
    }

    /**
     * 获取开屏曝光控制参数
     *
     * @return
     */
    public static ValueHolder getSplashRule() {
        // The first call reads the persisted JSON. If nothing valid is stored, splashRule stays
        // null and storage is read again on every later call.
        if (null != splashRule) {
            return splashRule;
        }
        //从本地读取数据
        String json = PreferenceStore.getString("key_adv_splash_exposure_data", "");
        //从本地读取数据并初始化对象
        SplashExposureController.splashRule = parseSplashRule(json);
        return SplashExposureController.splashRule;
    }

    private static ValueHolder parseSplashRule(String json) {
        if (!NumberUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String type = object.optString("type");
                int cycle = object.optInt("number");
                int cycleCap = object.optInt("cap");
                long intervalTime = object.optLong("interval") * 1000;
                // type must be non-empty and cap positive; otherwise the existing holder, possibly
                // null, is returned unchanged. Parse exceptions are caught and end the same way.
                if (!TextUtils.isEmpty(type) && cycleCap > 0) {
                    if (splashRule == null) {
                        splashRule = new ValueHolder();
                    }
                    // The existing holder is updated in place rather than replaced, so a reference
                    // returned earlier sees the new values.
                    splashRule.setCount(cycleCap);
                    splashRule.setTimestamp(intervalTime);
                    splashRule.setLevel(cycle);
                }
            } catch (Exception e) {
            }
        }

        return splashRule;
    }

    /**
     * 记录展示次数
     *
     * @param key
     * @return
     */
    private static int recordAndGetCount(String key) {
        if (TextUtils.isEmpty(key)) {
            return 1;
        }
        String countString = PreferenceStore.getString(key, "");
        int count = 1;
        if (!TextUtils.isEmpty(countString)) {
            String[] countValues = countString.split(",");
            long times = Long.valueOf(countValues[0]);
            count = NumberUtils.parseInt(countValues[1]) + 1;
            // The stored count is incremented first and then reset to 1 when the stored time is
            // not today, so the first open of a day counts as 1. The new time and count are
            // written on every call.
            if (!DateHelper.isToday(times)) {
                count = 1;
            }
        }
        PreferenceStore.putString(key, System.currentTimeMillis() + "," + count);
        return count;
    }
}
