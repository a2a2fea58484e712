/*
 * Assembles the common parameters attached to outgoing reports: each static getter reads one value
 * from the app environment, the custom-params holder, location reporter, attribution manager,
 * device-stats helpers, key-value store or Android Build fields, and three map builders gather
 * those getters into string-keyed maps. The builders share one guard: while AppEnv reports it is
 * not initialized they return an empty map, so AppEnv must be initialized before any values are
 * collected. The only state kept here is the lazily computed open batch id, which is reused for
 * the rest of the process once a non-empty value exists. getUserInfo and
 * getInstallTimeForRiskControl catch their own exceptions and fall back to a possibly empty JSON
 * object or an empty string.
 */
package com.zennorel.common;

import android.os.Build;
import android.text.TextUtils;

import com.zennorel.common.business.config.AttributionManager;
import com.zennorel.common.business.referral.RefQidManager;
import com.zennorel.common.business.stats.DeviceStatsUtil;
import com.zennorel.common.business.location.LocationReporter;
import com.zennorel.common.business.prefs.KeyValueStore;
import com.zennorel.common.config.AppEnv;
import com.zennorel.common.config.CustomParamsHolder;
import com.zennorel.common.config.ModuleFacade;
import com.zennorel.common.interfaces.ValueProvider;
import com.zennorel.common.listener.ListenerRegistry;
import com.zennorel.common.util.DateUtil;
import com.zennorel.common.util.DeviceIdUtil;
import com.zennorel.common.util.Md5Util;
import com.zennorel.common.util.NetworkUtil;
import com.zennorel.common.util.RomInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 发送给AWS服务的通用参数管理类。
 */
public class AwsParam {
    /**
     * table-level: 应用子id
     */
    public static String getAppSubId() {
        return AppEnv.getAppSubId();
    }

    /**
     * table-level: 应用id
     */
    public static String getAppTypeId() {
        return AppEnv.getAppTypeId();
    }

    /**
     * table-level: 应用qid
     */
    public static String getAppQid() {
        // Goes out under the appqid key, while the value from getCleanAppQid is sent separately as
        // appcqid, so both forms reach the report.
        return AppEnv.getCleanQidAndDate();
    }

    public static String getCleanAppQid() {
        return AppEnv.getCleanQid();
    }

    /**
     * table-level: 客户端用户感知版本
     */
    public static String getAppVer() {
        return AppEnv.getVersionName();
    }

    /**
     * table-level: 版本数字
     */
    public static String getAppVerInt() {
        return AppEnv.getPaddedVersion();
    }

    /**
     * table-level: 客户端小版本
     */
    public static String getAppSmallVer() {
        return AppEnv.getShortVersion();
    }

    /**
     * table-level: 小版本数字
     */
    public static String getAppSmallVerInt() {
        return AppEnv.getFullVersion();
    }

    /**
     * table-level: 安装时间
     */
    public static String getInstallTime() {
        return AppEnv.getInstallDate();
    }

    /**
     * table-level: 平台  Android or iOS
     */
    public static String getOs() {
        return "Android";
    }

    /**
     * table-level: 操作系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * table-level: 是否tourist 或者 注册用户
     */
    public static String getIstourist() {
        // Encodes the visitor flag as the string "1" for a visitor and "0" otherwise, because
        // every report value is a string.
        return CustomParamsHolder.getCustomParams().isVisitor() ? "1" : "0";
    }

    /**
     * table-level:  设备号
     */
    public static String getIme() {
        return DeviceIdUtil.getImei(AppEnv.getContext());
    }

    /**
     * table-level: 安卓id
     */
    public static String getDeviceId() {
        return DeviceIdUtil.getAndroidId(AppEnv.getContext());
    }

    /**
     * table-level: AAID
     */
    public static String getAAID() {
        return ModuleFacade.getInstance().getOaid();
    }

    /**
     * table-level: OAID
     */
    public static String getOAID() {
        return ModuleFacade.getInstance().getVaid();
    }

    /**
     * table-level: 设备型号
     */
    public static String getDevice() {
        return Build.MODEL;
    }

    /**
     * table-level: 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * table-level: 像素.
     */
    public static String getPixel() {
        // Joins width and height in pixels from the display metrics with an asterisk, e.g. a 1080
        // by 2340 screen yields "1080*2340".
        return AppEnv.getContext().getResources().getDisplayMetrics().widthPixels + "*" + AppEnv.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * table-level: 网络类型的字串
     */
    public static String getNetwork() {
        return NetworkUtil.getNetworkType(AppEnv.getContext());
    }

    /**
     * table-level: login_token
     */
    public static String getLoginToken() {
        return CustomParamsHolder.getCustomParams().getLoginToken();
    }

    /**
     * table-level: 自己业务系统的UID
     */
    public static String getAccid() {
        return CustomParamsHolder.getCustomParams().getAccid();
    }

    /**
     * table-level: muid
     */
    public static String getMuid() {
        return CustomParamsHolder.getCustomParams().getMuid();
    }

    /**
     * table-level: 收集到的手机号
     */
    public static String getMoblie() {
        return CustomParamsHolder.getCustomParams().getMobile();
    }

    /**
     * table-level: 经度和纬度.
     */
    public static String getLng() {
        return LocationReporter.getInstance().getLng();
    }

    public static String getLat() {
        return LocationReporter.getInstance().getLat();
    }

    /**
     * table-level: 省 市 区
     */
    public static String getProvince() {
        return LocationReporter.getInstance().getProvince();
    }

    public static String getCity() {
        return LocationReporter.getInstance().getCity();
    }

    public static String getDistrict() {
        return LocationReporter.getInstance().getDistrict();
    }

    /**
     * table-level: 启动批次id
     */
    private static String openBatchId;

    public static String getOpenBatchId() {
        // Computed on first use by hashing the current millisecond time concatenated with IMEI and
        // Android id, so every report from one process shares the same batch id; a null IMEI or id
        // is concatenated as the text "null" rather than failing.
        if (TextUtils.isEmpty(openBatchId)) {
            openBatchId = Md5Util.md5Short16(System.currentTimeMillis() + getIme() + getDeviceId());
        }
        return openBatchId;
    }

    public static String getIsyueyu() {
        return DeviceStatsUtil.getIsyueyu();
    }

    /**
     * table-level: 时间戳(秒)
     */
    public static String getTs() {
        long currentTimeInMills = System.currentTimeMillis();
        // Integer division drops the milliseconds, e.g. 12345678 ms becomes "12345".
        long currentTimeInSeconds = currentTimeInMills / 1000;
        return String.valueOf(currentTimeInSeconds);
    }

    /**
     * table-level:  来源渠道归因
     */
    public static String getSrcqid() {
        return AttributionManager.getInstance().getQid();
    }

    public static String getSrcplat() {
        return AttributionManager.getInstance().getSrcPlat();
    }

    /**
     * table-level: google广告id
     */
    public static String getGoogleAdId() {
        return ModuleFacade.getInstance().getExtra();
    }

    /**
     * table-level: 时区
     */
    public static String getTimeZone() {
        return DateUtil.getTimeZoneOffset();
    }

    //table-level end //////////////////////////////////////////////////////////////////////////////

    /**
     * 获取应用通用参数，未初始化时返回空map
     */
    public static Map<String, String> getAppCommonParamMap() {
        // A new map is built on every call, so callers may change it freely; values can be null
        // when a source returns null, since HashMap accepts null values.
        Map<String, String> commonParamMap = new HashMap<>();
        if (!AppEnv.isInitialized()) {
            return commonParamMap;
        }
        commonParamMap.put("imei", getIme());
        commonParamMap.put("deviceid", getDeviceId());
        commonParamMap.put("lt", getLoginToken());
        commonParamMap.put("accid", getAccid());
        commonParamMap.put("muid", getMuid());
        commonParamMap.put("apptypeid", getAppTypeId());
        commonParamMap.put("appqid", getAppQid());
        commonParamMap.put("appcqid", getCleanAppQid());
        commonParamMap.put("appver", getAppVer());
        commonParamMap.put("appverint", getAppVerInt());
        commonParamMap.put("os", getOs());
        commonParamMap.put("osversion", getOsVersion());
        commonParamMap.put("device", getDevice());
        commonParamMap.put("devicebrand", getDeviceBrand());
        commonParamMap.put("province", getProvince());
        commonParamMap.put("city", getCity());
        commonParamMap.put("country", getDistrict());
        commonParamMap.put("pixel", getPixel());
        commonParamMap.put("network", getNetwork());
        commonParamMap.put("istourist", getIstourist());
        commonParamMap.put("obatchid", getOpenBatchId());
        commonParamMap.put("isyueyu", getIsyueyu());
        // The timestamp is taken when the map is built, so each map carries its own ts rather than
        // a shared one.
        commonParamMap.put("ts", getTs());
        commonParamMap.put("aaid", getAAID());
        commonParamMap.put("oaid", getOAID());
        commonParamMap.put("appvers", getAppSmallVer());
        commonParamMap.put("appversint", getAppSmallVerInt());
        commonParamMap.put("srcplat", getSrcplat());
        commonParamMap.put("srcqid", getSrcqid());
        // userinfo carries a JSON string rather than a plain value; see getUserInfo for how it is
        // assembled.
        commonParamMap.put("userinfo", getUserInfo());
        commonParamMap.put("refqid", getRefQidInfo());
        commonParamMap.put("googleid", getGoogleAdId());
        commonParamMap.put("timezone", getTimeZone());
        return commonParamMap;
    }

    /**
     * 获取第二批应用通用参数，未初始化时返回空map
     */
    public static Map<String, String> getSecondAppCommonParamMap() {
        // Second batch of device, sensor and location details, guarded by the same initialization
        // check so callers get an empty map before AppEnv is ready.
        Map<String, String> commonParamMap = new HashMap<>();
        if (!AppEnv.isInitialized()) {
            return commonParamMap;
        }
        commonParamMap.put("appinfo", getAppInfo());
        // 设备陀螺仪状态
        commonParamMap.put("laststat", getLastGyroXYZ());
        commonParamMap.put("thisstat", getThisGyroXYZ());
        // 基站信息
        commonParamMap.put("basestation", getBaseStation());
        // 经纬度
        commonParamMap.put("lng", getLng());
        commonParamMap.put("lat", getLat());
        // 分别上报两个imei
        commonParamMap.put("imei1", DeviceIdUtil.getImeiForSlot(AppEnv.getContext(), 1));
        commonParamMap.put("imei2", DeviceIdUtil.getImeiForSlot(AppEnv.getContext(), 2));
        return commonParamMap;
    }

    public static String getLastGyroXYZ() {
        return DeviceStatsUtil.getLastGyroXYZ();
    }


    public static String getThisGyroXYZ() {
        return DeviceStatsUtil.getThisGyroXYZ();
    }

    public static String getAppInfo() {
        return DeviceStatsUtil.getAppInfo();
    }

    /**
     * 获取风控通用参数，未初始化时返回空map
     */
    public static Map<String, String> getRiskControlAppCommonMap() {
        // Risk-control batch; it combines ModuleFacade, the attribution callback, the reformatted
        // install date and device-stats values under the same initialization guard.
        Map<String, String> commonParamMap = new HashMap<>();
        if (!AppEnv.isInitialized()) {
            return commonParamMap;
        }
        commonParamMap.put("smdeviceid", getSmDeviceId());
        commonParamMap.put("appinfolist", getAppInfoListForRisk());
        commonParamMap.put("installtime", getInstallTimeForRiskControl());
        commonParamMap.put("device_restart", DeviceStatsUtil.getDeviceRestart());
        commonParamMap.put("open_password", DeviceStatsUtil.getOpenPassword());
        return commonParamMap;
    }

    /**
     * table-level: SmDeviceId
     */
    public static String getSmDeviceId() {
        return ModuleFacade.getInstance().getBusinessId();
    }

    /**
     * table-level:  appinfolist
     */
    public static String getAppInfoListForRisk() {
        // Whatever the registered attribution callback supplies is returned as is; with no
        // callback registered the appinfolist entry is null.
        ValueProvider extra =
                ListenerRegistry.getInstance().getAttributionCallback();
        if (extra != null) {
            return extra.getValue();
        }
        return null;
    }

    /**
     * table-level:  安装时间，由yyMMdd转为yyyy-MM-dd
     */
    public static String getInstallTimeForRiskControl() {
        try {
            String installTime = AppEnv.getInstallDate();
            // Lenient parsing is turned off so an out-of-range month or day throws instead of
            // rolling into the next month; a valid six-digit yyMMdd value is reformatted with a
            // four-digit year and dashes.
            SimpleDateFormat srcFormat = new SimpleDateFormat("yyMMdd");
            srcFormat.setLenient(false);
            Date srcDate = srcFormat.parse(installTime);

            SimpleDateFormat dstFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dstString = dstFormat.format(srcDate);
            return dstString;
        } catch (Exception e) {
            // Any failure, including a null or malformed install date, is logged and reported as
            // an empty string instead of propagating.
            e.printStackTrace();
            return "";
        }
    }

    public static String getShareInstallInviteCode() {
        // Each share-install value is read from the key-value store with an empty string as the
        // default when the key was never written.
        return KeyValueStore.getInstance().getString("share_install_invite_code", "");
    }

    public static String getShareInstallFrom() {
        return KeyValueStore.getInstance().getString("share_install_from", "");
    }

    public static String getShareInstallBatchId() {
        return KeyValueStore.getInstance().getString("share_install_batchid", "");
    }

    public static String getBaseStation() {
        return DeviceStatsUtil.getBaseStation();
    }

    public static String getUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            Map<String, String> info = new HashMap<>();
            long installtime = AppEnv.getLastInstallTime() / 1000;
            info.put("sex", CustomParamsHolder.getCustomParams().getSex());
            info.put("bd", CustomParamsHolder.getCustomParams().getBirthday());
            info.put("regts", CustomParamsHolder.getCustomParams().getRegisterTime());
            // Last install time is converted from milliseconds to seconds, and a zero or negative
            // result is sent as an empty string instead of a number.
            info.put("lastinstall", installtime > 0 ? String.valueOf(installtime) : "");
            info.put("usertype", CustomParamsHolder.getCustomParams().getUserType());
            info.put("appsubid", getAppSubId());
            HashMap<String, String> romInfo = RomInfo.getRomInfo();
            // ROM details are merged after the fixed fields, so a ROM key with the same name
            // overwrites them; extra user info below is merged last and overwrites both.
            if (romInfo != null && romInfo.size() > 0) {
                info.putAll(romInfo);
            }

            // 追加额外的用户数据
            Map<String, String> extraInfo = CustomParamsHolder.getCustomParams().getExtraUserInfoMap();
            if (extraInfo != null && extraInfo.size() > 0) {
                info.putAll(extraInfo);
            }

            // Null values become empty strings and null keys are skipped, so the JSON holds no
            // null entries; HashMap iteration means key order in the output is not fixed.
            for (Map.Entry<String, String> entry : info.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue();
                if (key != null) {
                    jsonObject.put(key, value);
                }
            }
        } catch (Exception e) {
            // When an exception occurs, the object built so far is still serialized, so a partial
            // object or "{}" can be returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String getRefQidInfo() {
        return RefQidManager.getInstance().getRefQid();
    }

    public static String getSdkVersion() {
        // Combines the fixed version prefix with the flavor reported by ModuleFacade, joined by an
        // underscore.
        return "1.5.2_" + ModuleFacade.getInstance().getFlavor();
    }
}
