/*
 * One report: its target URL, a name, and string parameters filled through put.
 */
package com.ads.core.sdk.mediation.report;

import java.util.Map;

/**
 * 一条上报：地址和参数。
 */
public interface IReportBiz {
    String reportUrl();

    String name();

    Map<String, String> params();

    void put(String key, String value);
}
