package com.android.network.config;

import com.android.config.ApiUrls;
import com.soldetec.business.app.host.AppSdkInitializer;

/**
 * The ad SDK's server addresses under the names its URL provider uses; ApiUrls holds them, in
 * the same order; AppSdkInitializer.local points them at the server its setting names.
 */
public class ServerUrls {

    public static String vtaInfoUrl() {
        return AppSdkInitializer.local(ApiUrls.getUserDataUrl());
    }

    public static String locationInfoUrl() {
        return AppSdkInitializer.local(ApiUrls.getAreaCodeUrl());
    }

    public static String historyLocationInfoUrl() {
        return AppSdkInitializer.local(ApiUrls.getUserSphereUrl());
    }

    public static String dspRequestUrl() {
        return AppSdkInitializer.local(ApiUrls.getNativeMaterialUrl());
    }

    public static String sdkCommonReportUrl() {
        return AppSdkInitializer.local(ApiUrls.getSdkReportUrl());
    }

    public static String hbaseLinkUrl() {
        return AppSdkInitializer.local(ApiUrls.getHbaseLinkUrl());
    }

    public static String sdkRequestReportUrl() {
        return AppSdkInitializer.local(ApiUrls.getSdkNewRequestUrl());
    }

    public static String sdkReturnReportUrl() {
        return AppSdkInitializer.local(ApiUrls.getSdkReturnUrl());
    }

    public static String sdkShowReportUrl() {
        return AppSdkInitializer.local(ApiUrls.getSdkShowUrl());
    }

    public static String sdkClickReportUrl() {
        return AppSdkInitializer.local(ApiUrls.getSdkClickUrl());
    }

    public static String pollingUrl() {
        return AppSdkInitializer.local(ApiUrls.getAdvDataUrl());
    }

    public static String extInfoUrl() {
        return AppSdkInitializer.local(ApiUrls.getAdvFixUrl());
    }

    public static String appListUrl() {
        return AppSdkInitializer.local(ApiUrls.getAppListReportUrl());
    }

    public static String externalLogUrl() {
        return AppSdkInitializer.local(ApiUrls.getExterlogUrl());
    }

    public static String externalCtrlUrl() {
        return AppSdkInitializer.local(ApiUrls.getAdvConfigUrl());
    }

    public static String triggerReportUrl() {
        return AppSdkInitializer.local(ApiUrls.getSdkTriggerUrl());
    }

    public static String finalPlayUrl() {
        return AppSdkInitializer.local(ApiUrls.getSdkFinalPlayUrl());
    }
}
