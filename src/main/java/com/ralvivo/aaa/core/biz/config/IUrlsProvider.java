package com.ralvivo.aaa.core.biz.config;

import android.content.Context;

/**
 * SDK 访问的服务端地址。
 */
public interface IUrlsProvider {
    String vtaInfoUrl(Context context);

    String locationInfoUrl(Context context);

    String newLocationInfoUrl(Context context);

    String historyLocationInfoUrl(Context context);

    String appListUrl(Context context);

    String extInfoUrl(Context context);

    String hbaseLinkUrl(Context context);

    String triggerReportUrl(Context context);

    String sdkRequestReportUrl(Context context);

    String sdkReturnReportUrl(Context context);

    String sdkShowReportUrl(Context context);

    String sdkClickReportUrl(Context context);

    String sdkCommonReportUrl(Context context);

    String finalPlayUrl(Context context);

    String dspRequestUrl(Context context);

    String pollingUrl(Context context);

    String externalLogUrl(Context context);

    String externalCtrlUrl(Context context);
}
