/*
 * Static helpers for app-wide values: the application Context from AppGlobals, screen width and
 * dp/px conversion, two info strings from AppConfig, and an Activity liveness check. It also holds
 * a fixed set of HTTPS endpoint addresses for user data, ad data and configuration, and SDK event
 * reporting. The endpoint getters return constants, so changing a server address means editing its
 * string here.
 */
package com.android.config;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.lib.common.utils.ScreenUtils;

public class ApiUrls {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static Context getContext() {
        return AppGlobals.getContext();
    }

    /**
     * 获取设备总宽度(px)
     */
    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth(getContext());
    }

    public static float dpToPx(int dp){
        return DensityUtils.dpToPx(dp);
    }

    public static int pxToDp(int px){
        return DensityUtils.pxToDp(px);
    }

    public static String getPrimaryInfo(){
        return AppConfig.getPrimaryInfo();
    }

    public static String getSecondaryInfo(){
        return AppConfig.getSecondaryInfo();
    }

    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
        // isFinishing alone. A null activity counts as not alive.
        return activity != null &&
                !activity.isFinishing() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    public static int getContentWidth(){
        // Content width in dp is the screen width minus a 22 dp margin on each side. For example,
        // with 3 px per dp, a 1080 px screen gives 1080 − 2×66 = 948 px, about 316 dp.
        return pxToDp(getScreenWidth() - (int)dpToPx(22) * 2);
    }

    public static int getCenterOffset(){
        // Half the content width plus a fixed 65. With 316 dp of content this gives 223.
        return getContentWidth() / 2 + 65;
    }

    public static String getUserDataUrl() {
        return "https://urec.appservice.example/querydata/query/getUserData";
    }

    public static String getAreaCodeUrl() {
        return "https://adctrlpre.appservice.example/app-fix/adv/areaCode.data";
    }

    public static String getUserSphereUrl() {
        return "https://hispos.appservice.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    public static String getNativeMaterialUrl() {
        return "https://nativesdk.adpartner.example/sdknative/appmaterial";
    }

    /**
     * The SDK event endpoints share one host and path prefix. They differ only in the final
     * segment naming the event: report, new request, return, show, click, trigger and final play.
     */
    public static String getSdkReportUrl() {
        return "https://advsdkreport.appservice.example/apppubliclogs/sdkreport";
    }

    public static String getHbaseLinkUrl() {
        return "https://userportrait.adpartner.example/infonative/hbaselink";
    }

    public static String getSdkNewRequestUrl() {
        return "https://advsdkreport.appservice.example/apppubliclogs/sdknewrequest";
    }

    public static String getSdkReturnUrl() {
        return "https://advsdkreport.appservice.example/apppubliclogs/sdkreturn";
    }

    public static String getSdkShowUrl() {
        return "https://advsdkreport.appservice.example/apppubliclogs/sdkshow";
    }

    public static String getSdkClickUrl() {
        return "https://advsdkreport.appservice.example/apppubliclogs/sdkclick";
    }

    public static String getAdvDataUrl() {
        return "https://adctrlbsc.appservice.example/advertisement-cloud-api/data/adv.data";
    }

    public static String getAdvFixUrl() {
        return "https://adctrlpre.appservice.example/app-fix/adv/advFix.data";
    }

    public static String getAppListReportUrl() {
        // Receives the app-list reports on a separate host from the other event logs.
        return "https://advapplist.adpartner.example/applist/applist.report";
    }

    public static String getExterlogUrl() {
        return "https://exterlog.appservice.example/apppubliclogs/exterlog";
    }

    public static String getAdvConfigUrl() {
        return "https://adctrlext.appservice.example/external-adv-cloud-api/config/adv.config";
    }

    public static String getSdkTriggerUrl() {
        return "https://advsdkreport.appservice.example/apppubliclogs/sdktrigger";
    }

    public static String getSdkFinalPlayUrl() {
        return "https://advsdkreport.appservice.example/apppubliclogs/sdkfinalplay";
    }

    public static String getReserved1() {
        return "";
    }
    public static String getReserved2() {
        return "";
    }
}
