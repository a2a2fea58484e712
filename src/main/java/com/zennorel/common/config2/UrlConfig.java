/*
 * Builds the endpoint URLs once from a scheme, a service prefix and a host chosen by test mode and
 * the module flavor, then serves them through getters. Each URL is the scheme, the prefix, "-",
 * the host and a path. AppEnv.start runs init, and before that every getter returns null.
 */
package com.zennorel.common.config2;

import com.zennorel.common.config.ModuleFacade;

public class UrlConfig {

    private static String userDataUrl;

    private static String installUrl;

    private static String shareInstallUrl;

    private static String openUrl;

    private static String actionUrl;

    private static String batchOnTimeUrl;

    private static String onTimeUrl;

    private static String appListUrl;

    private static String powerUrl;

    private static String geoUrl;

    private static String antiAddUrl;

    public static void init(boolean isTest) {
        String scheme = getScheme(isTest);
        String host = getHost(isTest, ModuleFacade.getInstance().getFlavor());

        userDataUrl = scheme + "urec-" + host + "/querydata/query/getUserData";
        installUrl = scheme + "install-" + host + "/apppubliclogs/install";
        shareInstallUrl = scheme + "install-" + host + "/apppubliclogs/shareinstall";
        openUrl = scheme + "online-" + host + "/apppubliclogs/open";
        actionUrl = scheme + "actgzip-" + host + "/apppubliclogs_act/activity2";
        batchOnTimeUrl = scheme + "webtime-" + host + "/appbatchlogs/batchontime";
        onTimeUrl = scheme + "webtime-" + host + "/apppubliclogs/ontime";

        appListUrl = scheme + "aplist-" + host + "/apppubliclogs/applist";
        powerUrl = scheme + "pmsn-" + host + "/apppubliclogs/reportpower";
        // Flavors b and d use the v3 geo path, and every other flavor, including the current "a",
        // uses v2.
        if (useGeoV3()) {
            geoUrl = scheme + "geoapi-" + host + "/geo-api/city-info/location/v3";
        } else {
            geoUrl = scheme + "geoapi-" + host + "/geo-api/city-info/location/v2";
        }

        antiAddUrl = scheme + "antiadd-" + host + "/game-gateway/getAccessServerInfo";
    }

    private static boolean useGeoV3() {
        String flavor = ModuleFacade.getInstance().getFlavor();
        return "b".equals(flavor) || "d".equals(flavor);
    }

    /**
     * In test mode b shares a's host and d shares the host of c and e, while release mode gives b
     * and d their own hosts; any flavor other than these five returns null.
     */
    private static String getHost(boolean isTest, String flavor) {
        if (isTest) {
            if ("a".equals(flavor)) {
                //TEST GEO V2
                return "inside.alpha.example";
            } else if ("b".equals(flavor)) {
                return "inside.alpha.example";
            } else if ("c".equals(flavor)) {
                //TEST GEO V2
                return "ext.alpha.example";
            } else if ("d".equals(flavor)) {
                return "ext.alpha.example";
            } else if ("e".equals(flavor)) {
                return "ext.alpha.example";
            }
        } else {
            if ("a".equals(flavor)) {
                //GEO V2
                return "inside.alpha.example";
            } else if ("b".equals(flavor)) {
                return "inside.beta.example";
            } else if ("c".equals(flavor)) {
                //GEO V2
                return "ext.alpha.example";
            } else if ("d".equals(flavor)) {
                return "ext.beta.example";
            } else if ("e".equals(flavor)) {
                return "ext.alpha.example";
            }
        }
        return null;
    }

    public static String getUserDataUrl() {
        return userDataUrl;
    }

    public static String getInstallUrl() {
        return installUrl;
    }

    public static String getShareInstallUrl() {
        return shareInstallUrl;
    }

    public static String getOpenUrl() {
        return openUrl;
    }

    public static String getActionUrl() {
        return actionUrl;
    }

    public static String getBatchOnTimeUrl() {
        return batchOnTimeUrl;
    }

    public static String getOnTimeUrl() {
        return onTimeUrl;
    }

    public static String getAppListUrl() {
        return appListUrl;
    }

    public static String getPowerUrl() {
        return powerUrl;
    }

    public static String getGeoUrl() {
        return geoUrl;
    }

    /**
     * The "test-" marker is part of the scheme string, so in test mode it lands in front of the
     * service prefix rather than the host.
     */
    private static String getScheme(boolean isTest) {
        return isTest ? "http://test-" : "https://";
    }
}
