/*
 * Turns a JSON object string from a web page into a string map for requests. Values written as
 * tokens wrapped in double underscores are replaced with app and account values. parseParamMap
 * walks every key and sends any value that both starts and ends with "__" to resolveMagicValue,
 * which returns unknown tokens unchanged.
 */
package com.soldetec.business.nativeh5.bridge;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.utils.wechat.WxApiManager;
import com.soldetec.lib.common.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 参数解析 + 魔法值替换
 *
 * Parses JSON parameter strings into key-value maps,
 * resolving special magic tokens (e.g. __accountname__) to
 * actual app configuration values.
 */
public class ParamParser {

    /**
     * Returns null rather than an empty map when content is null or not a JSON object. httpRequest
     * treats that as a refusal, while postEncryptedRequest just sends no business parameters.
     * getString turns numbers and booleans into text, so {"page":2} maps "page" to "2".
     */
    public static Map<String, String> parseParamMap(String content) {
        try {
            Map<String, String> paramMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject(content);
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = jsonObject.getString(key);
                if (value != null && value.startsWith("__") && value.endsWith("__")) {
                    value = resolveMagicValue(value);
                    // A resolver that returns null is stored as the text "null", so the map never
                    // holds null values.
                    if (value == null) {
                        value = "null";
                    }
                }
                paramMap.put(key, value);
            }
            return paramMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up each token by exact match and reads the value at call time, so results reflect the
     * account state at that moment. For example, "__installedwechat__" gives "1" or "0", and
     * "__usertype__" is the platform value as a string.
     */
    private static String resolveMagicValue(String value) {
        if (value == null) {
            return "null";
        }
        if (value.equals("")) {
            return AppConfig.getBlankTokenValue();
        } else if (value.equals("__tsid__")) {
            return AccountManager.getInstance(AppGlobals.getContext()).getTsid();
        } else if (value.equals("__accountname__")) {
            return AppConfig.getAccountName();
        } else if (value.equals("__avator__")) {
            return AccountManager.getInstance(AppGlobals.getContext()).getAvatarUrl();
        } else if (value.equals("__nickname__")) {
            return AccountManager.getInstance(AppGlobals.getContext()).getNickname();
        } else if (value.equals("__installedwechat__")) {
            return WxApiManager.getInstance(AppGlobals.getContext()).isWxAppInstalled() ? "1" : "0";
        } else if (value.equals("__appinfo__")) {
            return AppConfig.getAppInfo();
        } else if (value.equals("__laststat__")) {
            return AppConfig.getLastStat();
        } else if (value.equals("__thisstat__")) {
            return AppConfig.getThisStat();
        } else if (value.equals("__smdeviceid__")) {
            return AppConfig.getSmDeviceId();
        } else if (value.equals("__appinfolist__")) {
            return AppConfig.getAppInfoList();
        } else if (value.equals("__startingprogram__")) {
            return AppConfig.getStartingProgram();
        } else if (value.equals("__installphone__")) {
            return ActivityUtils.getInstallPhone(AppGlobals.getContext());
        } else if (value.equals("__installtime__")) {
            return AppConfig.getInstallTime();
        } else if (value.equals("__usertype__")) {
            return String.valueOf(AccountManager.getInstance(AppGlobals.getContext()).getCurPlatform());
        } else if (value.equals("__baseStation__")) {
            return AppConfig.getBaseStation();
        }
        // An unrecognised token such as "__foo__" is returned as-is and sent literally.
        return value;
    }
}
