/*
 * Builds the parameters of a show report from the material's content, slot, SDK and timing values,
 * turning numbers and booleans into strings through IStringUtils. The map is filled in the
 * constructor and params() hands out that same map, so CommonReportTask posts exactly what was
 * put, including any later put calls. Each value passes through IStringUtils.notNull before it is
 * stored.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示上报：素材内容、请求与展示时间。
 */
public class ShowReportData implements IReportBiz {
    /**
     * Where the report is posted, kept apart from the ad's own URL parameter.
     */
    private final String url;
    /**
     * Keyed by parameter name; putting a key again overwrites its earlier value.
     */
    private final Map<String, String> params = new HashMap<>();

    public ShowReportData(String url, String pageType, String gameType, String slotId, String firstExtra,
                          String secondExtra, String adUrl, String title, String batch, boolean fromQueue,
                          String advId, int imageMode, String desc, String imageUrls, String iconUrl,
                          String videoUrl, String endCardUrl, String appName, String packageName,
                          String downloadUrl, int extraValue, String channel, String subChannel,
                          String sdkType, String ecpmLevel, String appId, String taskId, String requestId,
                          String platform, int adWidth, int adHeight, long showTime, long showDelay,
                          String advInfoTag, String imageFormat, String sessionId, int requestIndex,
                          String version, int biddingPrice, String traceId, String userTag, int lowerEcpm) {
        // Fetched once for the number and boolean conversions below; put looks up its own
        // instance.
        IStringUtils s = CM.use(IStringUtils.class);
        this.url = url;
        put("pageType", pageType);
        put("gameType", gameType);
        put("slotId", slotId);
        put("firstExtra", firstExtra);
        put("secondExtra", secondExtra);
        // The ad's landing URL goes under "url", distinct from the report's target held in the url
        // field.
        put("url", adUrl);
        put("title", title);
        put("batch", batch);
        // Booleans and ints are turned into strings here so the map holds only strings.
        put("fromQueue", s.string(fromQueue));
        put("advId", advId);
        put("imageMode", s.string(imageMode));
        put("desc", desc);
        put("imageUrls", imageUrls);
        put("iconUrl", iconUrl);
        put("videoUrl", videoUrl);
        put("endCardUrl", endCardUrl);
        put("appName", appName);
        put("packageName", packageName);
        put("downloadUrl", downloadUrl);
        put("extraValue", s.string(extraValue));
        put("channel", channel);
        put("subChannel", subChannel);
        put("sdkType", sdkType);
        put("ecpmLevel", ecpmLevel);
        put("appId", appId);
        put("taskId", taskId);
        put("requestId", requestId);
        put("platform", platform);
        put("adWidth", s.string(adWidth));
        put("adHeight", s.string(adHeight));
        // showTime and showDelay are longs, converted the same way as the ints.
        put("showTime", s.string(showTime));
        put("showDelay", s.string(showDelay));
        put("advInfoTag", advInfoTag);
        put("imageFormat", imageFormat);
        put("sessionId", sessionId);
        put("requestIndex", s.string(requestIndex));
        put("version", version);
        put("biddingPrice", s.string(biddingPrice));
        put("traceId", traceId);
        put("userTag", userTag);
        put("lowerEcpm", s.string(lowerEcpm));
    }

    @Override
    public String reportUrl() {
        // The POST target; CommonReportTask drops the report when this is not an http(s) URL.
        return url;
    }

    @Override
    public String name() {
        // Fixed name, also used as the queued task's name.
        return "show";
    }

    @Override
    public Map<String, String> params() {
        // Returns the internal map itself, not a copy, so changes by the caller reach this report.
        return params;
    }

    @Override
    public void put(String key, String value) {
        // Every value, from the constructor or a later caller, goes through notNull before
        // storing.
        params.put(key, CM.use(IStringUtils.class).notNull(value));
    }
}
