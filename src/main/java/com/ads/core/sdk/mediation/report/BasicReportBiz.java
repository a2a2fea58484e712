/*
 * Collects one ad report's fields into a string map and exposes it through the IReportBiz methods,
 * together with the report URL given by the caller and a fixed name. The constructor stores its
 * arguments and then device and location values read from the IPresetParams component. Every value
 * is stored through put, so all of them pass the same notNull step before entering the map.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.e.biz.params.IPresetParams;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

public class BasicReportBiz implements IReportBiz {

    private String reportUrl;
    private Map<String, String> params;
    /**
     * This is initialized where it is declared, so it is ready before the constructor body runs;
     * the constructor's put calls depend on that.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    public BasicReportBiz(String reportUrl, int duration, int errCode, String source, String adPlatform, String zoneId,
                          String reqId, String zoneType, String loginId, String advertiserName, String crid,
                          String nofillCnt, int currentVersionCode) {
        this.reportUrl = reportUrl;
        // The map has to exist before the first put, which writes into it.
        this.params = new HashMap<>();
        // Numeric arguments are converted to text with stringUtils.string, because the map holds
        // only strings.
        put(StringDecryptor.decrypt(""), stringUtils.string(duration));
        put(StringDecryptor.decrypt(""), stringUtils.string(errCode));
        put(StringDecryptor.decrypt(""), source);
        put(StringDecryptor.decrypt(""), adPlatform);
        put(StringDecryptor.decrypt(""), zoneId);
        put(StringDecryptor.decrypt(""), reqId);
        put(StringDecryptor.decrypt(""), loginId);
        put(StringDecryptor.decrypt(""), advertiserName);
        put(StringDecryptor.decrypt(""), crid);

        // Preset values are read once, here. The map keeps the strings returned, so later changes
        // in the component do not reach this report.
        IPresetParams pp = CM.use(IPresetParams.class);
        put(StringDecryptor.decrypt(""), pp.srcplat());
        put(StringDecryptor.decrypt(""), pp.srcqid());
        put(StringDecryptor.decrypt(""), pp.position());
        put(StringDecryptor.decrypt(""), pp.countryName());
        put(StringDecryptor.decrypt(""), pp.provinceName());
        put(StringDecryptor.decrypt(""), pp.cityName());
        put(StringDecryptor.decrypt(""), pp.positionName());

        put(StringDecryptor.decrypt(""), zoneType);
        put(StringDecryptor.decrypt(""), pp.city());
        put(StringDecryptor.decrypt(""), pp.province());
        put(StringDecryptor.decrypt(""), pp.country());
        put(StringDecryptor.decrypt(""), nofillCnt);
        put(StringDecryptor.decrypt(""), stringUtils.string(currentVersionCode));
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
        // This returns the live map rather than a copy, so a caller's changes alter this report's
        // contents.
        return params;
    }

    @Override
    public void put(String key, String value) {
        // Values a caller adds after construction also pass through notNull. If two keys decrypt
        // to the same text, the HashMap keeps the later value.
        value = stringUtils.notNull(value);
        params.put(key, value);
    }
}
