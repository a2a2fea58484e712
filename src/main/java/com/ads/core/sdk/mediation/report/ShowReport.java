/*
 * Builds the parameter map for an ad show report: the constructor takes the report URL plus slot,
 * request, app and device values, converts numbers with IStringUtils, adds source and location
 * values from IPresetParams, and stores each under a decrypted key through put. The IReportBiz
 * methods then expose the report name, the map and the URL.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.e.biz.params.IPresetParams;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.SourceKeys;

import java.util.HashMap;
import java.util.Map;

public class ShowReport implements IReportBiz {
    /**
     * Resolved in the constructor and used by put, so it has to be set first.
     */
    private IStringUtils stringUtils;

    private String url;
    private Map<String, String> paramMap;

    public ShowReport(String url,
                      String slotId,
                      String requestId,
                      int size,
                      String instanceName,
                      String program,
                      int status,
                      String appId,
                      String closeState,
                      String appKey,
                      String versionName,
                      String osVersion,
                      String androidId,
                      String imei,
                      String oaid,
                      String ua,
                      long duration,
                      int tapRate,
                      String skipFlag,
                      String appVersionName) {
        // stringUtils and paramMap are assigned before the first put, which uses both.
        stringUtils = CM.use(IStringUtils.class);
        this.url = url;
        paramMap = new HashMap<>();

        put(StringDecryptor.decrypt(""), requestId);
        put(StringDecryptor.decrypt(""), stringUtils.string(size));
        put(StringDecryptor.decrypt(""), instanceName);
        put(StringDecryptor.decrypt(""), program);
        // skipFlag only selects between two fixed decrypted values, and its raw text is never
        // stored; since equals is called on the constant, a null skipFlag picks the second value.
        put(StringDecryptor.decrypt(""), StringDecryptor.decrypt("").equals(skipFlag) ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
        put(StringDecryptor.decrypt(""), stringUtils.string(status));
        put(StringDecryptor.decrypt(""), appId);
        // closeState is reduced the same way to one of two fixed values, with null also giving the
        // second.
        put(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("").equals(closeState) ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));

        IPresetParams presetParams = CM.use(IPresetParams.class);
        put(StringDecryptor.decrypt(""), presetParams.srcplat());
        put(StringDecryptor.decrypt(""), presetParams.srcqid());
        put(StringDecryptor.decrypt(""), presetParams.position());
        put(StringDecryptor.decrypt(""), presetParams.countryName());
        put(StringDecryptor.decrypt(""), presetParams.provinceName());
        put(StringDecryptor.decrypt(""), presetParams.cityName());
        put(StringDecryptor.decrypt(""), presetParams.positionName());
        put(StringDecryptor.decrypt(""), slotId);
        put(StringDecryptor.decrypt(""), presetParams.city());
        put(StringDecryptor.decrypt(""), presetParams.province());
        put(StringDecryptor.decrypt(""), presetParams.country());

        // Adds clientstation from the preset params, a field the bid report does not include.
        put(StringDecryptor.decrypt(""), presetParams.clientstation());

        put(StringDecryptor.decrypt(""), appKey);
        put(StringDecryptor.decrypt(""), versionName);
        put(StringDecryptor.decrypt(""), osVersion);
        put(StringDecryptor.decrypt(""), androidId);
        put(StringDecryptor.decrypt(""), imei);
        put(StringDecryptor.decrypt(""), oaid);

        // The ua argument is converted by SourceKeys.parse and then by stringUtils.string before
        // storing.
        put(StringDecryptor.decrypt(""), stringUtils.string(SourceKeys.parse(ua)));
        put(StringDecryptor.decrypt(""), stringUtils.string(duration));
        put(StringDecryptor.decrypt(""), stringUtils.string(tapRate));
        put(StringDecryptor.decrypt(""), appVersionName);
    }

    @Override
    public String name() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public Map<String, String> params() {
        return paramMap;
    }

    @Override
    public void put(String k, String v) {
        v = stringUtils.notNull(v);
        paramMap.put(k, v);
    }

    @Override
    public String reportUrl() {
        return url;
    }
}
