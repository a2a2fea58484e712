/*
 * Builds the largest report map: app, install and device identity, session data, waterfall and
 * ad-slot settings, request counters, bidding lists and integral values. The constructor converts
 * its arguments to strings and inserts them through put, mixing in device and location values from
 * the IPresetParams component. Several entries are derived instead of copied: fixed strings chosen
 * by comparing an argument with a constant, a parsed ID, and a zero check on gift_integral. The
 * IReportBiz methods expose the live map, the report URL and a fixed name.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.e.biz.params.IPresetParams;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.SourceKeys;

import java.util.HashMap;
import java.util.Map;

public class FullReportBiz implements IReportBiz {

    private String reportUrl;
    /**
     * This is initialized at its declaration, before the constructor body runs; the put calls in
     * the constructor rely on it.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private Map<String, String> params;

    public FullReportBiz(String reportUrl, String source, String applicationID, String API, String installTime, String updateTime,
                         String deviceID, String osType, int currentVersionCode, String currentVersionName, boolean firstOpen, String cp1, int waterfallNum,
                         String ad_platform, String adSize, String weightParallel, String zone, String zoneType, String sessionID,
                         String sessionExtra, String sessionTag, int sessionNum,
                         String previousSessionTime, String currentSessionTime, String reqId, String passId, String loginId, String adoperate,
                         String ad_weight_type, String bigDataId, String personalToken, String status,
                         long requestTotal, long requestSuccess, long countFailed, int showNum, int clickNum, String recent_imp,
                         String ecpmList, String recall_list, String trac_id, String no_cmp_reason,
                         int expire_time, String no_buy_reason, String disabled_pid, int gift_integral, int taskbar_integral) {

        this.reportUrl = reportUrl;
        // The map has to be created before the first put; moving this line lower would make put
        // fail on a null map.
        this.params = new HashMap<>();
        put(StringDecryptor.decrypt(""), applicationID);
        put(StringDecryptor.decrypt(""), API);
        put(StringDecryptor.decrypt(""), installTime);
        put(StringDecryptor.decrypt(""), updateTime);
        put(StringDecryptor.decrypt(""), deviceID);
        put(StringDecryptor.decrypt(""), osType);
        // This entry is a constant value; no argument affects it.
        put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        put(StringDecryptor.decrypt(""), stringUtils.string(currentVersionCode));
        put(StringDecryptor.decrypt(""), currentVersionName);
        put(StringDecryptor.decrypt(""), stringUtils.string(firstOpen));
        put(StringDecryptor.decrypt(""), cp1);
        put(StringDecryptor.decrypt(""), stringUtils.string(waterfallNum));
        put(StringDecryptor.decrypt(""), ad_platform);
        put(StringDecryptor.decrypt(""), adSize);
        put(StringDecryptor.decrypt(""), weightParallel);
        put(StringDecryptor.decrypt(""), zone);
        put(StringDecryptor.decrypt(""), zoneType);
        put(StringDecryptor.decrypt(""), sessionID);
        put(StringDecryptor.decrypt(""), sessionExtra);
        put(StringDecryptor.decrypt(""), sessionTag);
        put(StringDecryptor.decrypt(""), stringUtils.string(sessionNum));
        // no_buy_reason is stored again at this point as one of two fixed strings, depending on
        // whether it equals a constant. The constant is the receiver of equals, so a null argument
        // gives false and selects the second string.
        put(StringDecryptor.decrypt(""), StringDecryptor.decrypt("").equals(no_buy_reason) ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
        put(StringDecryptor.decrypt(""), previousSessionTime);
        // The current session time is not sent as a value. Only the result of comparing it with a
        // constant is recorded, as one of two fixed strings, unlike previousSessionTime just
        // above, which is stored as given.
        put(StringDecryptor.decrypt(""), StringDecryptor.decrypt("").equals(currentSessionTime) ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));

        // The preset component is read once, here. The strings it returns at this moment are the
        // ones kept in the map.
        IPresetParams pp = CM.use(IPresetParams.class);
        put(StringDecryptor.decrypt(""), pp.srcplat());
        put(StringDecryptor.decrypt(""), pp.srcqid());
        put(StringDecryptor.decrypt(""), pp.position());
        put(StringDecryptor.decrypt(""), pp.countryName());
        put(StringDecryptor.decrypt(""), pp.provinceName());
        put(StringDecryptor.decrypt(""), pp.cityName());
        put(StringDecryptor.decrypt(""), pp.positionName());

        put(StringDecryptor.decrypt(""), source);
        put(StringDecryptor.decrypt(""), pp.city());
        put(StringDecryptor.decrypt(""), pp.province());
        put(StringDecryptor.decrypt(""), pp.country());
        put(StringDecryptor.decrypt(""), reqId);
        put(StringDecryptor.decrypt(""), passId);
        put(StringDecryptor.decrypt(""), loginId);
        put(StringDecryptor.decrypt(""), adoperate);
        put(StringDecryptor.decrypt(""), ad_weight_type);
        // SourceKeys.parse is applied before conversion, so the map holds parse's result as text,
        // not bigDataId itself.
        put(StringDecryptor.decrypt(""), stringUtils.string(SourceKeys.parse(bigDataId)));
        put(StringDecryptor.decrypt(""), personalToken);
        put(StringDecryptor.decrypt(""), status);

        // The long counters and int counts are converted with stringUtils.string, so the map stays
        // string-only.
        put(StringDecryptor.decrypt(""), stringUtils.string(requestTotal));
        put(StringDecryptor.decrypt(""), stringUtils.string(requestSuccess));
        put(StringDecryptor.decrypt(""), stringUtils.string(countFailed));
        put(StringDecryptor.decrypt(""), stringUtils.string(showNum));
        put(StringDecryptor.decrypt(""), stringUtils.string(clickNum));
        put(StringDecryptor.decrypt(""), recent_imp);

        put(StringDecryptor.decrypt(""), ecpmList);
        put(StringDecryptor.decrypt(""), recall_list);
        put(StringDecryptor.decrypt(""), trac_id);
        put(StringDecryptor.decrypt(""), no_cmp_reason);
        put(StringDecryptor.decrypt(""), stringUtils.string(expire_time));
        put(StringDecryptor.decrypt(""), disabled_pid);
        // A gift_integral of 0 is replaced by a fixed string. Any other value is converted as
        // usual, so 5 goes through stringUtils.string, while 0 never does.
        put(StringDecryptor.decrypt(""), 0 == gift_integral ? StringDecryptor.decrypt("") : stringUtils.string(gift_integral));
        // taskbar_integral has no zero check: 0 is converted like any other number.
        put(StringDecryptor.decrypt(""), stringUtils.string(taskbar_integral));
    }

    @Override
    public String reportUrl() {
        return reportUrl;
    }

    @Override
    public String name() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public Map<String, String> params() {
        // This returns the live map rather than a copy, so a caller's edits change this report.
        return params;
    }

    @Override
    public void put(String key, String value) {
        // All values are normalized by notNull. If two keys decrypt to the same text, the HashMap
        // keeps the value from the later put.
        value = stringUtils.notNull(value);
        params.put(key, value);
    }
}
