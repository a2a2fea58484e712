/*
 * Holds process-wide app settings and install facts in static fields, filled in two steps. init
 * copies values from the supplied config, and start sets up helpers and then derives version
 * strings, the install date, the first-open flag and the qid values. Several of these values
 * persist across launches under fixed key-value store keys. The setters later overwrite the stored
 * copy and the in-memory copy together. Getters for derived values return null or false until
 * start has run.
 */
package com.zennorel.common.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zennorel.common.AwsCommonConfig;
import com.zennorel.common.business.prefs.KeyValueStore;
import com.zennorel.common.config2.UrlConfig;
import com.zennorel.common.interfaces.outer.config.ShuMeiParamConfig;
import com.zennorel.common.listener.ListenerRegistry;
import com.zennorel.common.util.DeviceInfo;
import com.zennorel.common.util.ExecutorHolder;
import com.zennorel.common.util.StringUtil;

import java.text.SimpleDateFormat;

public class AppEnv {
    private static Application application;

    private static Context appContext;

    /**
     * Kept from init so that start can read the executor, listeners and params from it; calling
     * start before init fails on this null field.
     */
    private static AwsCommonConfig config;

    private static boolean isTest = false;

    private static String appTypeId;

    private static String paddedVersion;

    private static String version;

    private static String fullVersion;

    private static String shortVersion;

    private static String installDate;

    private static String cleanQidAndDate;

    private static String cleanQid;

    private static boolean isFirstOpen;

    private static ShuMeiParamConfig shuMeiConfig;

    /**
     * Set only by start, not by init, so isInitialized tells whether the second phase has begun.
     */
    private static boolean initialized = false;

    private static String appSubId;

    /**
     * Must run before start; it only copies references and values and does not touch the store.
     */
    public static void init(Application application, AwsCommonConfig config) {
        AppEnv.application = application;
        AppEnv.config = config;

        appContext = application.getApplicationContext();
        appTypeId = config.getAppTypeId();

        isTest = config.isTest();

        shuMeiConfig = config.getShuMeiParamConfig();

        appSubId = config.getAppSubId();
    }

    public static void start() {
        initialized = true;
        ExecutorHolder.setExecutor(config.getExecutorService());
        CustomParamsHolder.init(config);
        UrlConfig.init(isTest);
        ListenerRegistry.getInstance().setAttributionListener(config.getAttributionInfoListener());
        // Runs before the load steps because it may write the first-open flag, install date and
        // qid through setInstallInfo; the loads below then read those stored values.
        HistoryInstallHandler.handle(appContext, config.getHistoryParams());
        // The load order matters: installDate must exist before loadCleanQid appends it to the
        // qid, and loadVersion must precede loadSmallVersion, which reads the version and padded
        // version.
        AppEnv.loadFirstOpen();
        AppEnv.loadInstallDate();
        AppEnv.loadVersion(appContext);
        AppEnv.loadSmallVersion(config);
        AppEnv.loadCleanQid(config);
    }

    /**
     * Reads the stored install date; when it is absent or empty, formats the current time as
     * yyMMdd in the default time zone and stores it, so later launches keep the first value.
     */
    private static void loadInstallDate() {
        installDate = KeyValueStore.getInstance().getString("key_install_date", null);
        if (TextUtils.isEmpty(installDate)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
            long installTime = System.currentTimeMillis();
            installDate = sdf.format(installTime);
            KeyValueStore.getInstance().putString("key_install_date", installDate);
        }
    }

    /**
     * Builds paddedVersion by putting "0" before each dot-separated part of the version name, e.g.
     * "1.2.3" gives "010203" and "10.2" gives "01002"; parts are not padded to a fixed width, and
     * a name without a dot leaves the field as it was.
     */
    private static void loadVersion(Context context) {
        version = DeviceInfo.getVersionName(context);

        if (!StringUtil.isEmptyOrNull(version) && version.contains(".")) {
            String[] temp = version.split("\\.");

            int len = temp.length;
            // A name made only of dots, such as ".", splits into an empty array, so nothing is set
            // then.
            if (len > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    sb.append("0").append(temp[i]);
                }
                paddedVersion = sb.toString();
            }
        }
    }

    private static void loadSmallVersion(AwsCommonConfig config) {
        String smallVer = config.getSmallVer();
        if (StringUtil.isEmptyOrNull(smallVer)) {
            return;
        }

        shortVersion = getVersionName() + "." + smallVer;
        fullVersion = getPaddedVersion() + "0" + smallVer;
    }

    /**
     * Defaults to true when the key is absent and is written back as false at once, so only a
     * start that finds no stored key reports a first open; setInstallInfo also clears it.
     */
    private static void loadFirstOpen() {
        isFirstOpen = KeyValueStore.getInstance().getBoolean("key_is_app_first_open", true);
        if (isFirstOpen) {
            KeyValueStore.getInstance().putBoolean("key_is_app_first_open", false);
        }
    }

    /**
     * A stored qid takes precedence over the config's, which is persisted only when the store has
     * none. cleanQidAndDate is the qid followed directly by the six-digit install date and is left
     * as it was when no qid is available.
     */
    private static void loadCleanQid(AwsCommonConfig config) {
        cleanQid = KeyValueStore.getInstance().getString("key_clean_qid", null);
        if (TextUtils.isEmpty(cleanQid)) {
            cleanQid = config.getAppQid();
            KeyValueStore.getInstance().putString("key_clean_qid", cleanQid);
        }
        if (!TextUtils.isEmpty(cleanQid)) {
            cleanQidAndDate = cleanQid + installDate;
        }
    }

    /**
     * 设置qid
     *
     * @param qid qid
     */
    public static void setCleanQid(String qid) {
        // Empty or null input is ignored, so an existing qid cannot be cleared here; the combined
        // value uses whatever installDate holds at the time of the call.
        if (TextUtils.isEmpty(qid)) {
            return;
        }

        KeyValueStore.getInstance().putString("key_clean_qid", qid);
        cleanQid = qid;
        cleanQidAndDate = cleanQid + installDate;
    }

    /**
     * 安装时间
     *
     * @param date 时间，格式：yyMMdd
     */
    private static void setInstallDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }

        installDate = date;
        KeyValueStore.getInstance().putString("key_install_date", installDate);
    }

    /**
     * 设置安装信息
     *
     * @param qid  qid
     * @param date 格式：yyMMdd
     */
    public static void setInstallInfo(String qid, String date) {
        // Both values are required, and if either is empty nothing changes; the date is set before
        // the qid so that setCleanQid combines the qid with the new date.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(date)) {
            return;
        }
        isFirstOpen = false;
        KeyValueStore.getInstance().putBoolean("key_is_app_first_open", false);
        setInstallDate(date);
        setCleanQid(qid);
    }

    /**
     * 是否未保存qid
     *
     * @return true:未保存
     */
    public static boolean isCleanQidMissing() {
        // Reads the store rather than the field, so it answers correctly during start, before
        // loadCleanQid has filled the field.
        return StringUtil.isEmptyOrNull(KeyValueStore.getInstance().getString("key_clean_qid", null));
    }

    public static void saveLastInstallTime(){
        KeyValueStore.getInstance().putLong("key_app_last_install_time", System.currentTimeMillis());
    }

    /**
     * Milliseconds since the epoch, or 0 when saveLastInstallTime has never run.
     */
    public static long getLastInstallTime(){
        return KeyValueStore.getInstance().getLong("key_app_last_install_time", 0L);
    }
    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isTest() {
        return isTest;
    }

    public static String getAppTypeId() {
        return appTypeId;
    }

    public static String getPaddedVersion() {
        return paddedVersion;
    }

    public static String getVersionName() {
        return version;
    }

    public static String getFullVersion() {
        return fullVersion;
    }

    public static String getShortVersion() {
        return shortVersion;
    }

    public static String getInstallDate() {
        return installDate;
    }

    public static String getCleanQidAndDate() {
        return cleanQidAndDate;
    }

    public static String getCleanQid() {
        return cleanQid;
    }

    public static boolean isFirstOpen() {
        return isFirstOpen;
    }

    public static ShuMeiParamConfig getShuMeiConfig() {
        return shuMeiConfig;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppSubId() {
        return appSubId;
    }
}
