package com.soldetec.business.app.host;

import android.content.Context;
import android.text.TextUtils;

/**
 * The backend's hosts and the H5 pages. The system property "kljb.server" (a base URL such as
 * http://127.0.0.1:8080) points every host at one server; without it each host has its own name.
 * They are set when this class loads, before ApiUrls copies them.
 */
public class AppSdkInitializer {
    public static final String SERVER_PROPERTY = "kljb.server";

    public static String loginHost;
    public static String stepHost;
    public static String stepAltHost;
    public static String supHost;
    public static String pubToolHost;
    public static String newUserHost;
    public static String cashHost;
    public static String bonusHost;
    public static String updateHost;
    public static String appControlHost;
    public static String statisticsHost;
    public static String styleHost;
    public static String taskHost;
    public static String taskCenterHost;
    public static String publicLogsHost;
    public static String noticeHost;
    public static String activityHost;
    public static String homeHost;
    public static String runningCenterHost;
    /** WeChat's open API, where the sign-in code is exchanged for a token. */
    public static String wechatApiHost;

    public static String noSlideFullscreenPage;
    public static String fullscreenPage;
    public static String fullscreenNoSlidePage;
    public static String dashboardPage;
    public static String helpPage;
    public static String agreementPage;
    public static String privacyPage;
    public static String aboutPage;
    public static String promoPage;
    public static String transparentStatusPage;
    public static String h5LoadFinishPage;
    public static String hideNavbarPage;

    private static boolean test;

    static {
        apply();
    }

    /**
     * test picks the test servers.
     */
    public static void init(Context context, boolean test) {
        AppSdkInitializer.test = test;
        apply();
    }

    private static String host(String name) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            return server;
        }
        return "https://" + (test ? "test-" : "") + name + ".kljb.example";
    }

    /**
     * A fixed address of the code (the ad SDK's, in com.android.config.ApiUrls), its host swapped
     * for the server that SERVER_PROPERTY names, its path kept; unchanged when none is set.
     */
    public static String local(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(url)) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    private static String page(String name) {
        return host("h5") + "/h5/" + name + ".html";
    }

    private static void apply() {
        loginHost = host("login");
        stepHost = host("step");
        stepAltHost = host("step2");
        supHost = host("sup");
        pubToolHost = host("pubtool");
        newUserHost = host("newuser");
        cashHost = host("cash");
        bonusHost = host("bonus");
        updateHost = host("update");
        appControlHost = host("appcontrol");
        statisticsHost = host("statistics");
        styleHost = host("style");
        taskHost = host("task");
        taskCenterHost = host("taskcenter");
        publicLogsHost = host("logs");
        noticeHost = host("notice");
        activityHost = host("activity");
        homeHost = host("home");
        runningCenterHost = host("running");
        wechatApiHost = TextUtils.isEmpty(System.getProperty(SERVER_PROPERTY)) ? "https://api.weixin.qq.com" : host("weixin");

        noSlideFullscreenPage = page("coin");
        fullscreenPage = page("gamecenter");
        fullscreenNoSlidePage = page("fullscreen");
        dashboardPage = page("dashboard");
        helpPage = page("help");
        agreementPage = page("agreement");
        privacyPage = page("privacy");
        aboutPage = page("about");
        promoPage = page("promo");
        transparentStatusPage = page("transparent");
        h5LoadFinishPage = page("idiom");
        hideNavbarPage = page("hidenavbar");
    }
}
