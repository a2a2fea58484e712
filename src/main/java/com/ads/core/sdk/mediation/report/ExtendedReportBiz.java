/*
 * Builds the parameter map for a detailed ad report. The constructor takes the caller's ad, bid,
 * cache and order fields, adds several values derived from them, and then adds device and location
 * values from the IPresetParams component. Some arguments are not stored as given: a few become a
 * choice between two fixed strings, and one is parsed first. Every entry goes through put, which
 * applies notNull, and the map, the report URL and a fixed name are exposed through the IReportBiz
 * methods.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.e.biz.params.IPresetParams;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.SourceKeys;

import java.util.HashMap;
import java.util.Map;

public class ExtendedReportBiz implements IReportBiz {

    private String reportUrl;
    /**
     * This is initialized at its declaration, so it is set before the constructor's first put call
     * uses it.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private Map<String, String> params;

    public ExtendedReportBiz(String reportUrl, String source, String advertiserName, String advertiserDomain, String bidID,
                             String cacheCostTime, String loginId, String expireTime, String loadTime, String nofillCnt, String r_load,
                             String ad_uuid, String cacheFrom, String userAgent, String nwName, int currentVersionCode,
                             String adSize, boolean offline, String adplat, String adId, String bid, String pvid, String bannerCloseBtn,
                             String cp1, String ad_weight_type, String group_id, int circle_id, int group_seq_num,
                             String adRequestID, String order_id, String order_item_id, String cash_arrival_type,
                             String bigDataId, String personalToken, String status, String traceId, String extraInfo,
                             String flagValue)
    {
        this.reportUrl = reportUrl;
        this.params = new HashMap<>();
        put(StringDecryptor.decrypt(""), source);
        put(StringDecryptor.decrypt(""), advertiserName);
        put(StringDecryptor.decrypt(""), advertiserDomain);
        put(StringDecryptor.decrypt(""), bidID);
        put(StringDecryptor.decrypt(""), cacheCostTime);
        put(StringDecryptor.decrypt(""), loginId);
        put(StringDecryptor.decrypt(""), expireTime);
        put(StringDecryptor.decrypt(""), loadTime);
        put(StringDecryptor.decrypt(""), nofillCnt);
        put(StringDecryptor.decrypt(""), r_load);
        put(StringDecryptor.decrypt(""), ad_uuid);
        // flagValue itself is never stored. The entry records only which of two fixed strings
        // applies, picked by comparing flagValue with a constant. The constant is the receiver of
        // equals, so a null flagValue gives false and selects the second string instead of
        // throwing.
        put(StringDecryptor.decrypt(""), StringDecryptor.decrypt("").equals(flagValue)?StringDecryptor.decrypt(""):StringDecryptor.decrypt(""));
        put(StringDecryptor.decrypt(""), cacheFrom);
        put(StringDecryptor.decrypt(""), userAgent);
        put(StringDecryptor.decrypt(""), nwName);
        put(StringDecryptor.decrypt(""), stringUtils.string(currentVersionCode));
        put(StringDecryptor.decrypt(""), adSize);
        // The boolean is converted to text by stringUtils.string, like the int fields above and
        // below.
        put(StringDecryptor.decrypt(""), stringUtils.string(offline));
        put(StringDecryptor.decrypt(""), adplat);
        // adId is treated the same way as flagValue: only the result of comparing it with a
        // constant is sent, as one of two fixed strings, and a null adId takes the second branch.
        put(StringDecryptor.decrypt(""), StringDecryptor.decrypt("").equals(adId)?StringDecryptor.decrypt(""):StringDecryptor.decrypt(""));
        put(StringDecryptor.decrypt(""), bid);
        put(StringDecryptor.decrypt(""), pvid);
        put(StringDecryptor.decrypt(""), bannerCloseBtn);
        // This entry holds a fixed value that does not depend on any constructor argument.
        put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        put(StringDecryptor.decrypt(""), cp1);
        put(StringDecryptor.decrypt(""), ad_weight_type);
        put(StringDecryptor.decrypt(""), group_id);
        put(StringDecryptor.decrypt(""), stringUtils.string(circle_id));
        put(StringDecryptor.decrypt(""), stringUtils.string(group_seq_num));
        put(StringDecryptor.decrypt(""), adRequestID);
        put(StringDecryptor.decrypt(""), order_id);
        put(StringDecryptor.decrypt(""), order_item_id);
        put(StringDecryptor.decrypt(""), cash_arrival_type);
        // The stored value is the result of SourceKeys.parse turned back into text, not the raw
        // bigDataId.
        put(StringDecryptor.decrypt(""), stringUtils.string(SourceKeys.parse(bigDataId)));
        put(StringDecryptor.decrypt(""), personalToken);
        put(StringDecryptor.decrypt(""), status);
        put(StringDecryptor.decrypt(""), traceId);
        put(StringDecryptor.decrypt(""), extraInfo);

        // Preset values are read once, after the argument fields. If a preset key decrypted to the
        // same text as an earlier key, this later value would replace the earlier one.
        IPresetParams pp = CM.use(IPresetParams.class);
        put(StringDecryptor.decrypt(""), pp.city());
        put(StringDecryptor.decrypt(""), pp.cityName());
        put(StringDecryptor.decrypt(""), pp.country());
        put(StringDecryptor.decrypt(""), pp.countryName());
        put(StringDecryptor.decrypt(""), pp.position());
        put(StringDecryptor.decrypt(""), pp.positionName());
        put(StringDecryptor.decrypt(""), pp.province());
        put(StringDecryptor.decrypt(""), pp.provinceName());
        put(StringDecryptor.decrypt(""), pp.srcplat());
        put(StringDecryptor.decrypt(""), pp.srcqid());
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
        // This returns the live map, so changes made by the caller show up in this object.
        return params;
    }

    @Override
    public void put(String key, String value) {
        // Every value passes through notNull before storage, both during construction and in later
        // calls from outside.
        value = stringUtils.notNull(value);
        params.put(key, value);
    }
}
