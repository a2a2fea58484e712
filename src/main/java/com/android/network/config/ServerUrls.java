package com.android.network.config;

import com.android.config.ApiUrls;

/**
 * The ad SDK's server addresses under the names its URL provider uses; ApiUrls holds them, in
 * the same order.
 */
public class ServerUrls {

    public static String vtaInfoUrl() {
        return ApiUrls.getUserDataUrl();
    }

    public static String locationInfoUrl() {
        return ApiUrls.getAreaCodeUrl();
    }

    public static String historyLocationInfoUrl() {
        return ApiUrls.getUserSphereUrl();
    }

    public static String dspRequestUrl() {
        return ApiUrls.getNativeMaterialUrl();
    }

    public static String sdkCommonReportUrl() {
        return ApiUrls.getSdkReportUrl();
    }

    public static String hbaseLinkUrl() {
        return ApiUrls.getHbaseLinkUrl();
    }

    public static String sdkRequestReportUrl() {
        return ApiUrls.getSdkNewRequestUrl();
    }

    public static String sdkReturnReportUrl() {
        return ApiUrls.getSdkReturnUrl();
    }

    public static String sdkShowReportUrl() {
        return ApiUrls.getSdkShowUrl();
    }

    public static String sdkClickReportUrl() {
        return ApiUrls.getSdkClickUrl();
    }

    public static String pollingUrl() {
        return ApiUrls.getAdvDataUrl();
    }

    public static String extInfoUrl() {
        return ApiUrls.getAdvFixUrl();
    }

    public static String appListUrl() {
        return ApiUrls.getAppListReportUrl();
    }

    public static String externalLogUrl() {
        return ApiUrls.getExterlogUrl();
    }

    public static String externalCtrlUrl() {
        return ApiUrls.getAdvConfigUrl();
    }

    public static String triggerReportUrl() {
        return ApiUrls.getSdkTriggerUrl();
    }

    public static String finalPlayUrl() {
        return ApiUrls.getSdkFinalPlayUrl();
    }
}
