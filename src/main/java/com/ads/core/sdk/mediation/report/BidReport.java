/*
 * Builds the parameter map for a bid report: the constructor takes the report URL plus bid, app,
 * device and error values, turns numeric values into strings through IStringUtils, pulls source
 * and location values from the IPresetParams component, and stores each one under a decrypted key
 * through put. Callers then read the result through the IReportBiz methods name, params and
 * reportUrl. Every field is added in the constructor, so the map is complete once construction
 * returns.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.e.biz.params.IPresetParams;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.SourceKeys;

import java.util.HashMap;
import java.util.Map;

public class BidReport implements IReportBiz {
    /**
     * Resolved from CM in the constructor; put depends on it, so it must be set before the first
     * put call.
     */
    private IStringUtils stringUtils;

    private String url;
    /**
     * Report fields keyed by decrypted names; being a HashMap, it keeps no field order, and if two
     * keys decrypt to the same text only the last value put survives.
     */
    private Map<String, String> paramMap;

    public BidReport(String url,
                     String slotId,
                     String requestId,
                     int size,
                     String sdkName,
                     int status,
                     long time,
                     String sProgram,
                     long sBidDuration,
                     int sequence,
                     String appId,
                     String appName,
                     String packageName,
                     String sdkBuild,
                     String osVersion,
                     String androidId,
                     String imei,
                     String oaid,
                     String carrier,
                     String network,
                     String ua,
                     String version,
                     String sourceKey,
                     long duration,
                     String errorMessage,
                     int errorCode,
                     int loadCount,
                     String appVersionName,
                     String vName) {
        // Both stringUtils and paramMap are assigned before any put call because put dereferences
        // both; moving these lines below the first put would throw a NullPointerException.
        stringUtils = CM.use(IStringUtils.class);
        this.url = url;
        paramMap = new HashMap<>();

        put(StringDecryptor.decrypt(""), requestId);
        put(StringDecryptor.decrypt(""), stringUtils.string(size));
        put(StringDecryptor.decrypt(""), sdkName);
        put(StringDecryptor.decrypt(""), stringUtils.string(status));
        put(StringDecryptor.decrypt(""), stringUtils.string(time));
        put(StringDecryptor.decrypt(""), sProgram);
        put(StringDecryptor.decrypt(""), stringUtils.string(sBidDuration));
        // Stores one of two fixed decrypted values chosen by whether appVersionName equals a
        // decrypted constant, so the raw appVersionName is never stored; equals is called on the
        // constant, so a null appVersionName simply selects the second value.
        put(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("").equals(appVersionName) ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
        put(StringDecryptor.decrypt(""), stringUtils.string(sequence));

        put(StringDecryptor.decrypt(""), appId);
        put(StringDecryptor.decrypt(""), appName);
        // The same two-way choice, this time driven by packageName; a null packageName also falls
        // to the second value.
        put(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("").equals(packageName) ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));

        // Source and location fields come from the shared IPresetParams component rather than from
        // constructor arguments, so two reports built with the same arguments can still differ
        // here.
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

        put(StringDecryptor.decrypt(""), sdkBuild);
        put(StringDecryptor.decrypt(""), osVersion);
        put(StringDecryptor.decrypt(""), androidId);
        put(StringDecryptor.decrypt(""), imei);
        put(StringDecryptor.decrypt(""), oaid);
        put(StringDecryptor.decrypt(""), carrier);
        put(StringDecryptor.decrypt(""), network);
        put(StringDecryptor.decrypt(""), ua);
        put(StringDecryptor.decrypt(""), version);

        // sourceKey is converted by SourceKeys.parse and the result turned into a string by
        // stringUtils.string before it is stored.
        put(StringDecryptor.decrypt(""), stringUtils.string(SourceKeys.parse(sourceKey)));
        put(StringDecryptor.decrypt(""), stringUtils.string(duration));
        put(StringDecryptor.decrypt(""), errorMessage);
        put(StringDecryptor.decrypt(""), stringUtils.string(errorCode));
        put(StringDecryptor.decrypt(""), stringUtils.string(loadCount));
        put(StringDecryptor.decrypt(""), vName);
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
