/*
 * Builds a trigger report with four parameters, game type, platform, task id and trace id, for
 * CommonReportTask to post; the map is filled in the constructor and params() hands out the same
 * map.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.components.CM;

import java.util.HashMap;
import java.util.Map;

/**
 * 触发上报：一次广告请求开始。
 */
public class TriggerReportData implements IReportBiz {
    private final String url;
    private final Map<String, String> params = new HashMap<>();

    public TriggerReportData(String url, String gameType, String platform, String taskId, String traceId) {
        this.url = url;
        put("gameType", gameType);
        put("platform", platform);
        put("taskId", taskId);
        put("traceId", traceId);
    }

    @Override
    public String reportUrl() {
        return url;
    }

    @Override
    public String name() {
        // Fixed name, also used as the queued task's name.
        return "trigger";
    }

    @Override
    public Map<String, String> params() {
        // The live map, not a copy.
        return params;
    }

    @Override
    public void put(String key, String value) {
        // Each value goes through notNull before storing.
        params.put(key, CM.use(IStringUtils.class).notNull(value));
    }
}
