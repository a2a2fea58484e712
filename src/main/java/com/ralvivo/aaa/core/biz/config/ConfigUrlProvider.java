package com.ralvivo.aaa.core.biz.config;

import android.content.Context;
import android.text.TextUtils;

/**
 * 接入 App 给的地址；App 没有给的地址取 SDK 的默认地址。
 */
public class ConfigUrlProvider implements IUrlsProvider {
    private final IUrlsProvider defaults = new DefaultUrlsProvider();
    private IUrlsProvider provider;

    public void initProvider(Context context, IUrlsProvider provider) {
        this.provider = provider;
    }

    private String pick(String url, String defaultUrl) {
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    private IUrlsProvider app() {
        return provider != null ? provider : defaults;
    }

    @Override
    public String vtaInfoUrl(Context context) {
        return pick(app().vtaInfoUrl(context), defaults.vtaInfoUrl(context));
    }

    @Override
    public String locationInfoUrl(Context context) {
        return pick(app().locationInfoUrl(context), defaults.locationInfoUrl(context));
    }

    @Override
    public String newLocationInfoUrl(Context context) {
        return pick(app().newLocationInfoUrl(context), defaults.newLocationInfoUrl(context));
    }

    @Override
    public String historyLocationInfoUrl(Context context) {
        return pick(app().historyLocationInfoUrl(context), defaults.historyLocationInfoUrl(context));
    }

    @Override
    public String appListUrl(Context context) {
        return pick(app().appListUrl(context), defaults.appListUrl(context));
    }

    @Override
    public String extInfoUrl(Context context) {
        return pick(app().extInfoUrl(context), defaults.extInfoUrl(context));
    }

    @Override
    public String hbaseLinkUrl(Context context) {
        return pick(app().hbaseLinkUrl(context), defaults.hbaseLinkUrl(context));
    }

    @Override
    public String triggerReportUrl(Context context) {
        return pick(app().triggerReportUrl(context), defaults.triggerReportUrl(context));
    }

    @Override
    public String sdkRequestReportUrl(Context context) {
        return pick(app().sdkRequestReportUrl(context), defaults.sdkRequestReportUrl(context));
    }

    @Override
    public String sdkReturnReportUrl(Context context) {
        return pick(app().sdkReturnReportUrl(context), defaults.sdkReturnReportUrl(context));
    }

    @Override
    public String sdkShowReportUrl(Context context) {
        return pick(app().sdkShowReportUrl(context), defaults.sdkShowReportUrl(context));
    }

    @Override
    public String sdkClickReportUrl(Context context) {
        return pick(app().sdkClickReportUrl(context), defaults.sdkClickReportUrl(context));
    }

    @Override
    public String sdkCommonReportUrl(Context context) {
        return pick(app().sdkCommonReportUrl(context), defaults.sdkCommonReportUrl(context));
    }

    @Override
    public String finalPlayUrl(Context context) {
        return pick(app().finalPlayUrl(context), defaults.finalPlayUrl(context));
    }

    @Override
    public String dspRequestUrl(Context context) {
        return pick(app().dspRequestUrl(context), defaults.dspRequestUrl(context));
    }

    @Override
    public String pollingUrl(Context context) {
        return pick(app().pollingUrl(context), defaults.pollingUrl(context));
    }

    @Override
    public String externalLogUrl(Context context) {
        return pick(app().externalLogUrl(context), defaults.externalLogUrl(context));
    }

    @Override
    public String externalCtrlUrl(Context context) {
        return pick(app().externalCtrlUrl(context), defaults.externalCtrlUrl(context));
    }
}
