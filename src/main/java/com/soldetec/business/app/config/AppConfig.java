/*
 * Answers request-parameter questions through static methods: account values come from the
 * AccountManager singleton for the global context, build and device values from the package
 * manager, Build and Settings.Secure, saved values from PreferenceStore, and risk and device
 * values from the common SDK's AwsParam. Many getters are aliases that return another getter's
 * result, so one source value shows up under several names. getBaseParams and getDeviceParams
 * build maps, getCommonParams merges them with the account values, and getCommonParam turns that
 * map into JSON text. Each call reads its sources afresh; nothing is kept in fields here.
 */
package com.soldetec.business.app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.lib.common.util.DateHelper;
import com.soldetec.lib.common.util.NumberUtils;
import com.zennorel.common.AwsParam;
import com.zennorel.common.util.Md5Util;
import com.zennorel.common.util.NetworkUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Static facade over the signed-in account (AccountManager) and the device and build values that
 * every request carries.
 */
public class AppConfig {
    /** The app's id towards the backend. */
    public static final String APP_TYPE_ID = "kljb";
    /** The install channel. */
    public static final String APP_QID = "kljb_official";

    /**
     * Looked up on each call rather than held in a field, so every account read goes through
     * getInstance with the global context.
     */
    private static AccountManager account() {
        return AccountManager.getInstance(AppGlobals.getContext());
    }

    // ---- account ----

    public static boolean isLoggedIn() {
        return account().isOnline();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean isTourist() {
        return !isLoggedIn();
    }

    /**
     * Gives "1" when no user is logged in and "0" when one is, the text form requests carry;
     * getFromVisitor and getFourteenthStatField give the same value.
     */
    public static String getIsTourist() {
        return isTourist() ? "1" : "0";
    }

    public static String getLoginToken() {
        return account().getLoginToken();
    }

    public static String getLt() {
        return getLoginToken();
    }

    /**
     * Unlike getLoginToken and its aliases, this reads AccountManager's raw token accessor.
     */
    public static String getLoginTicket() {
        return account().getLoginTokenRaw();
    }

    public static String getSmsLoginTicket() {
        return getLoginToken();
    }

    /** What an H5 page's blank parameter name stands for: the login token. */
    public static String getBlankTokenValue() {
        return getLoginToken();
    }

    public static String getUserId() {
        return account().getAccountId();
    }

    public static String getAccountId() {
        return getUserId();
    }

    public static String getAccId() {
        return getUserId();
    }

    public static String getLoginId() {
        return getUserId();
    }

    public static String getAccountName() {
        return account().getAccount();
    }

    /** The red-packet group of the signed-in user. */
    public static String getGroupId() {
        return getUserId();
    }

    /**
     * A new user registered today; the registration date is the server's time in seconds.
     */
    public static boolean isNewUser() {
        // The date is parsed before the login check, but only a positive parsed value can count,
        // so a date that parses to zero or below never makes a new user.
        long regSeconds = NumberUtils.parseLong(account().getRegDate());
        // Seconds times 1000 gives the milliseconds DateHelper.isToday takes, for example a stored
        // 86400 becomes 86400000; all three conditions must hold, so a logged-out account is never
        // new even with a saved date.
        return isLoggedIn() && regSeconds > 0 && DateHelper.isToday(regSeconds * 1000);
    }

    /** The user gave consent; optional SDKs start only then. */
    public static boolean isFullInitEnabled() {
        // The flag is read with a default of true, so on a fresh install with nothing stored this
        // returns false until false is saved under that key.
        return !PreferenceStore.getBoolean("key_show_bdd_privacy_policy", true);
    }

    public static boolean isRewardEnabled() {
        return true;
    }

    public static boolean isAccountEnabled() {
        return true;
    }

    /** The red-packet group is open to a signed-in user; others see the admin's red packets. */
    public static boolean isGroupEnabled() {
        return isLoggedIn();
    }

    public static boolean isDataVisible() {
        return true;
    }

    public static String getInviteCodeParam() {
        return PreferenceStore.getString("key_invite_code", "");
    }

    public static String getFromSource() {
        return getAppQid();
    }

    public static String getFromVisitor() {
        return isTourist() ? "1" : "0";
    }

    public static String getOperatorAppKey(boolean test) {
        return "";
    }

    // ---- build and device ----

    public static String getAppTypeId() {
        return APP_TYPE_ID;
    }

    public static String getAppQid() {
        return APP_QID;
    }

    public static String getCleanAppQid() {
        return APP_QID;
    }

    public static String getChannel() {
        return APP_QID;
    }

    private static PackageInfo packageInfo() {
        Context context = AppGlobals.getContext();
        try {
            // Flags 0 asks for the basic package info only; any exception, a missing package
            // included, turns into null, and the version getters then fall back to an empty
            // string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // Empty when the lookup failed or the package has no version name, so callers never get
        // null here.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getAppSmallVer() {
        return getVersionName();
    }

    public static String getAppSmallVerInt() {
        return String.valueOf(NumberUtils.parseVersionCode(getVersionName()));
    }

    public static String getOs() {
        return "Android";
    }

    public static String getOsType() {
        return getOs();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppGlobals.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null; the empty string keeps the param maps, the stat fields
        // and the MD5 input in getMuid non-null.
        return id == null ? "" : id;
    }

    /** The device id the backend keys a phone by; without IMEI access it is the Android id. */
    public static String getIme() {
        return getDeviceId();
    }

    public static String getTtAccId() {
        return getUserId();
    }

    /** The city the last location gave, or "null" before any. */
    public static String getPosition() {
        // The default is the four-letter text null, not a Java null, so requests send that word
        // until a city has been saved; getCountry works the same way.
        return PreferenceStore.getString("key_location_city", "null");
    }

    public static String getCity() {
        return getPosition();
    }

    public static String getCountry() {
        return PreferenceStore.getString("key_location_country", "null");
    }

    // ---- request parameters ----

    /** App and build values. */
    public static Map<String, String> getBaseParams() {
        // A new HashMap on each call, so callers may add to it; getCommonParams builds on this
        // very map.
        Map<String, String> params = new HashMap<>();
        params.put("apptypeid", getAppTypeId());
        params.put("appqid", getAppQid());
        params.put("appver", getVersionName());
        params.put("os", getOs());
        params.put("osversion", getOsVersion());
        return params;
    }

    /** Device values. */
    public static Map<String, String> getDeviceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ime", getIme());
        params.put("deviceid", getDeviceId());
        params.put("device", getDeviceModel());
        params.put("position", getPosition());
        return params;
    }

    /** Base, device and account values in one map. */
    public static Map<String, String> getCommonParams() {
        // putAll and then put, so a later key with the same name would replace an earlier one; the
        // key sets shown here do not overlap, so all eleven entries survive.
        Map<String, String> params = getBaseParams();
        params.putAll(getDeviceParams());
        params.put("lt", getLoginToken());
        params.put("accid", getUserId());
        return params;
    }

    /** The common params as one JSON text. */
    public static String getCommonParam() {
        // The map is converted on each call, so the text shows the values as they were at this
        // moment, a fresh login token included.
        return new JSONObject(getCommonParams()).toString();
    }

    public static String getAppInfo() {
        return getCommonParam();
    }

    // ---- values of the common SDK (com.zennorel), read once ThirdPartyInit has started it ----

    public static String getMuid() {
        // Recomputed on each call from getIme, which is the device id, so it changes only if the
        // device id does.
        return Md5Util.md5(getIme());
    }

    public static String getAaid() {
        return AwsParam.getAAID();
    }

    public static String getOaid() {
        return AwsParam.getOAID();
    }

    public static String getSmDeviceId() {
        return AwsParam.getSmDeviceId();
    }

    public static String getAppSubId() {
        return AwsParam.getAppSubId();
    }

    public static String getInstallTime() {
        return AwsParam.getInstallTimeForRiskControl();
    }

    public static String getAppInfoList() {
        return AwsParam.getAppInfoListForRisk();
    }

    public static String getLastStat() {
        return AwsParam.getLastGyroXYZ();
    }

    public static String getThisStat() {
        return AwsParam.getThisGyroXYZ();
    }

    public static String getBaseStation() {
        return AwsParam.getBaseStation();
    }

    /** The app that started this one; the launcher when the user opened it. */
    public static String getStartingProgram() {
        return PreferenceStore.getString("key_starting_program", "");
    }

    public static String getNetworkStatus() {
        return NetworkUtil.getNetworkType(AppGlobals.getContext());
    }

    /** The common SDK's first parameter set as JSON. */
    public static String getPrimaryInfo() {
        // getSecondaryInfo does the same with the second parameter map; both produce one JSON
        // object per call.
        return new JSONObject(AwsParam.getAppCommonParamMap()).toString();
    }

    /** The common SDK's second parameter set as JSON. */
    public static String getSecondaryInfo() {
        return new JSONObject(AwsParam.getSecondAppCommonParamMap()).toString();
    }

    // The fields of the H5 statistics record, in its order.

    public static String getFirstStatField() {
        return getIme();
    }

    public static String getSecondStatField() {
        return getDeviceId();
    }

    public static String getThirdStatField() {
        return getMuid();
    }

    public static String getFifthStatField() {
        return getAppTypeId();
    }

    public static String getSixthStatField() {
        return getAppQid();
    }

    public static String getSeventhStatField() {
        return getVersionName();
    }

    public static String getEighthStatField() {
        return getOs();
    }

    public static String getNinthStatField() {
        return getOsVersion();
    }

    public static String getTwelfthStatFieldStart() {
        // Width and height together form the twelfth field: this part gives the width in pixels,
        // for example 1080.
        return String.valueOf(AppGlobals.getContext().getResources().getDisplayMetrics().widthPixels);
    }

    public static String getTwelfthStatFieldEnd() {
        // Starts with the star separator, so appending it to the start part gives text such as
        // 1080*2340; both parts read the current display metrics, so they follow the current
        // orientation.
        return "*" + AppGlobals.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getThirteenthStatField() {
        return getNetworkStatus();
    }

    public static String getFourteenthStatField() {
        return getIsTourist();
    }

    public static String getFifteenthStatField() {
        return getPosition();
    }

    public static String getSixteenthStatField() {
        return getUserId();
    }
}
