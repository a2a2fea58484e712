/*
 * Caps how often an ad of a given type and scene may be shown, both per day and by a minimum gap
 * between shows. loadRules fills a static map from a JSON array, keyed as "type+scene". isAllowed
 * looks up that map, and when a rule exists checkExposure both decides and records the show in
 * PreferenceStore as "lastShowMillis,countToday". Combinations without a rule are always allowed,
 * so no limit applies until loadRules has run.
 */
package android.shadow.branch.exposure;

import android.shadow.branch.holder.ValueHolder;
import android.shadow.branch.device.DeviceWhitelist;
import android.text.TextUtils;

import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.lib.common.util.DateHelper;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告曝光次数控制
 */
public class ExposureLimiter {

    public static String defaultScene = "1"; //默认场景
    public static String secondaryScene = "2";
    /**
     * Keyed by the output of buildRuleKey. In each ValueHolder, count holds the daily cap and
     * timestamp holds the minimum interval in milliseconds, not a point in time.
     */
    private static Map<String, ValueHolder> exposureRules = new HashMap<>();

    /**
     * 当前广告是否允许展示，允许时记录本次展示
     */
    public static boolean isAllowed(String adType, String dspScene) {
        boolean allowed = true;
        String key = buildRuleKey(adType, dspScene);
        // The key is empty only when adType is empty; such a call is allowed and nothing is
        // recorded.
        if (!TextUtils.isEmpty(key) && exposureRules.containsKey(key)) {
            ValueHolder rule = exposureRules.get(key);
            if (null != rule) {
                allowed = checkExposure(key, rule.getCount(), rule.getTimestamp());
            }
        }
        return allowed;
    }

    /**
     * 每日展示次数及展示间隔控制
     */
    private static boolean checkExposure(String key, int controlLimit, long intervalTime) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        // controlLimit为0时, 直接不允许展示
        if (controlLimit == 0) {
            return false;
        }

        key = "key_adv_" + key;
        String countString = PreferenceStore.getString(key, "");
        long currentTime = System.currentTimeMillis();
        // Example with limit 3 and interval 60000: stored "T,2", where T is today and 90 s ago,
        // passes the gap check. count becomes 3, which is not over 3, so "now,3" is stored and
        // true returned. A second call 10 s later fails the gap check and writes nothing.
        int count = 1;
        if (!TextUtils.isEmpty(countString)) {
            String[] countValues = countString.split(",");
            if (countValues.length == 2) {
                long times = Long.valueOf(countValues[0]);
                // The gap check runs before the daily reset, so a show late yesterday can still
                // block the first show today. A stored time that is not earlier than now skips the
                // check.
                if (times > 0 && currentTime > times && intervalTime > 0 && currentTime - times < intervalTime) {
                    return false;
                }
                if (DateHelper.isToday(times)) {
                    count = NumberUtils.parseInt(countValues[1]) + 1;
                }
            }
        }
        // 超过当日展示次数上限时不再展示
        if (count > controlLimit) {
            return false;
        }
        DeviceWhitelist.debugLog("adExposure", "当前是第" + count + "次展示");
        // Only allowed shows are written, so denied attempts leave both the stored time and the
        // count unchanged.
        PreferenceStore.putString(key, currentTime + "," + count);
        return true;
    }

    /**
     * 设置曝光控制策略
     */
    public static void loadRules(JSONArray controlRules) {
        // The map is cleared first, so a null or empty array removes every limit.
        exposureRules.clear();
        if (null == controlRules || controlRules.length() <= 0) {
            return;
        }
        for (int i = 0; i < controlRules.length(); i++) {
            JSONObject levelJson = controlRules.optJSONObject(i);
            if (null == levelJson) {
                continue;
            }
            String placementId = levelJson.optString("type");
            String scenes = levelJson.optString("scenes");
            // optInt gives 0 when daily_number is missing, which still creates a rule, and a limit
            // of 0 blocks that type and scene outright. Negative values are skipped.
            int dailyNumber = levelJson.optInt("daily_number");
            // interval is read in seconds and stored in milliseconds, for example 30 becomes
            // 30000.
            long intervalTime = levelJson.optLong("interval") * 1000;
            if (TextUtils.isEmpty(placementId) || dailyNumber < 0) {
                continue;
            }
            ValueHolder rule = new ValueHolder();
            rule.setCount(dailyNumber);
            rule.setTimestamp(intervalTime);
            // A later entry with the same type and scene replaces the earlier one.
            exposureRules.put(buildRuleKey(placementId, scenes), rule);
        }
    }

    /**
     * 生成key
     */
    private static String buildRuleKey(String placementId, String dspScene) {
        String key = "";
        if (TextUtils.isEmpty(placementId)) {
            return key;
        }
        if (TextUtils.isEmpty(dspScene)) {
            // An empty scene maps to defaultScene, so "feed" with no scene and "feed" with scene
            // "1" share one rule and one stored counter.
            return placementId + "+" + defaultScene;
        } else {
            return placementId + "+" + dspScene;
        }
    }

}
