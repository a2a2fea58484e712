/*
 * Builds a small report map: device and location values from the IPresetParams component first,
 * then the caller's source, ad platform, zone ID and cache values. Everything is stored through
 * put, which applies notNull, and the IReportBiz methods expose the map, the given URL and a fixed
 * name.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.e.biz.params.IPresetParams;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

public class MokeReportBiz implements IReportBiz {

    private String reportUrl;
    /**
     * This is initialized at its declaration, so it is available to the put calls inside the
     * constructor.
     */
    private IStringUtils mStringUtils = CM.use(IStringUtils.class);
    private Map<String, String> params;

    public MokeReportBiz(String reportUrl, String source, String adPlatform, String zoneId, String cache) {
        this.reportUrl = reportUrl;
        params = new HashMap<>();
        // Preset values are read once, when the report is built. Later changes in the component
        // are not reflected in the map.
        IPresetParams pp = CM.use(IPresetParams.class);
        put(StringDecryptor.decrypt(""), pp.srcplat());
        put(StringDecryptor.decrypt(""), pp.srcqid());
        put(StringDecryptor.decrypt(""), pp.position());
        put(StringDecryptor.decrypt(""), pp.countryName());
        put(StringDecryptor.decrypt(""), pp.provinceName());
        put(StringDecryptor.decrypt(""), pp.cityName());
        put(StringDecryptor.decrypt(""), pp.positionName());
        put(StringDecryptor.decrypt(""), pp.city());
        put(StringDecryptor.decrypt(""), pp.province());
        put(StringDecryptor.decrypt(""), pp.country());
        // The caller's arguments are added after the preset values. If a key decrypted to the same
        // text as a preset key, the argument's value would win.
        put(StringDecryptor.decrypt(""), source);
        put(StringDecryptor.decrypt(""), adPlatform);
        put(StringDecryptor.decrypt(""), zoneId);
        put(StringDecryptor.decrypt(""), cache);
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
        // This returns the live map, not a copy.
        return params;
    }

    @Override
    public void put(String key, String value) {
        // Values added after construction also pass through notNull before storage.
        value = mStringUtils.notNull(value);
        params.put(key, value);
    }
}
