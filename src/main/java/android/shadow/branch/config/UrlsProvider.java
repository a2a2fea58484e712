/*
 * Supplies the SDK's IUrlsProvider with endpoint addresses. Seventeen of the eighteen methods
 * forward to the static ServerUrls method of the same name, so those addresses are defined in
 * ServerUrls. The Context argument is not passed on, so results do not vary by context.
 * newLocationInfoUrl is the one method that returns null.
 */
package android.shadow.branch.config;

import android.content.Context;

import com.android.network.config.ServerUrls;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;

/**
 * Provides the backend URLs used by the SDK modules.
 */
public class UrlsProvider implements IUrlsProvider {

    /**
     * Each forwarding method returns whatever ServerUrls gives at the moment of the call. Nothing
     * is cached in this class, so every call asks ServerUrls again.
     */
    @Override
    public String vtaInfoUrl(Context context) {
        return ServerUrls.vtaInfoUrl();
    }

    @Override
    public String locationInfoUrl(Context context) {
        return ServerUrls.locationInfoUrl();
    }

    @Override
    public String historyLocationInfoUrl(Context context) {
        return ServerUrls.historyLocationInfoUrl();
    }

    @Override
    public String dspRequestUrl(Context context) {
        return ServerUrls.dspRequestUrl();
    }

    @Override
    public String sdkCommonReportUrl(Context context) {
        return ServerUrls.sdkCommonReportUrl();
    }

    @Override
    public String hbaseLinkUrl(Context context) {
        return ServerUrls.hbaseLinkUrl();
    }

    @Override
    public String sdkRequestReportUrl(Context context) {
        return ServerUrls.sdkRequestReportUrl();
    }

    @Override
    public String sdkReturnReportUrl(Context context) {
        return ServerUrls.sdkReturnReportUrl();
    }

    @Override
    public String sdkShowReportUrl(Context context) {
        return ServerUrls.sdkShowReportUrl();
    }

    @Override
    public String sdkClickReportUrl(Context context) {
        return ServerUrls.sdkClickReportUrl();
    }

    @Override
    public String pollingUrl(Context context) {
        return ServerUrls.pollingUrl();
    }

    @Override
    public String extInfoUrl(Context context) {
        return ServerUrls.extInfoUrl();
    }

    @Override
    public String appListUrl(Context context) {
        return ServerUrls.appListUrl();
    }

    @Override
    public String externalLogUrl(Context context) {
        return ServerUrls.externalLogUrl();
    }

    @Override
    public String externalCtrlUrl(Context context) {
        return ServerUrls.externalCtrlUrl();
    }

    @Override
    public String triggerReportUrl(Context context) {
        return ServerUrls.triggerReportUrl();
    }

    @Override
    public String finalPlayUrl(Context context) {
        return ServerUrls.finalPlayUrl();
    }

    /**
     * Returns null for every context, so any caller of newLocationInfoUrl has to handle a missing
     * address rather than use the result directly.
     */
    @Override
    public String newLocationInfoUrl(Context context) {
        return null;
    }
}
