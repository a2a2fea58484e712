/*
 * Fetches a remote JSON config, persists its raw text in KeyValueStore under
 * host_link_list_config, and parses it into fields read by other code: log endpoint strings, the
 * ext-source switch, two counts and a list of activity names. The constructor parses the cached
 * text, so getters return the last known values before any fetch. fetchConfig refreshes them, and
 * the requesting flag keeps only one fetch in flight.
 */
package com.zennorel.common.business.config;

import android.text.TextUtils;

import com.zennorel.common.business.http.HttpCallback;
import com.zennorel.common.business.http.HttpHelper;
import com.zennorel.common.business.http.HttpRequest;
import com.zennorel.common.business.prefs.KeyValueStore;
import com.zennorel.common.config.AppEnv;
import com.zennorel.common.config.ModuleFacade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogConfig {
    /** The setting kljb.server points the config host at this machine. */
    private static final String DOMAIN = System.getProperty("kljb.server", "https://sdk-link.example");
    private static volatile LogConfig instance;

    private String sourceLog;
    private String installLog;
    private String shareInstallLog;
    private String openLog;
    private String appActGroupLog;
    private String appOnlineLog;
    private String pageOnlineLog;
    private String appListLog;
    private String permissionLog;
    private String extraLog;
    private String socketLog;

    // ext-source-onoff 判断是否请求
    private String extSourceOnOff;
    /**
     * Both counts are 0 when the key is absent or not a number.
     */
    private int appActNum;
    private int pageOnlineNum;

    /**
     * Replaced only by a non-empty moke-activities array, so a config without one keeps the
     * previous names.
     */
    private List<String> mokeActivities = new ArrayList<>();

    /**
     * Set when a fetch starts and cleared in both HTTP callbacks; calls made in between return
     * without fetching.
     */
    private boolean requesting = false;

    private LogConfig() {
        parseConfig(KeyValueStore.getInstance().getString("host_link_list_config", ""));
    }

    public static LogConfig getInstance() {
        if (instance == null) {
            synchronized (LogConfig.class) {
                if (instance == null) {
                    instance = new LogConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Builds domain/endPoint/appTypeId/url.json; for example, a test build with app type id 42
     * ends in /report-test/42/url.json. The flavors matched below use the domain value set there
     * instead of DOMAIN.
     */
    public void fetchConfig() {
        if (requesting) {
            return;
        }
        requesting = true;
        String endPoint = "report";
        if (AppEnv.isTest()) {
            endPoint = "report-test";
        }

        String flavor = ModuleFacade.getInstance().getFlavor();
        String domain;
        if ("".equals(flavor) || "".equals(flavor)) {
            domain = "";
        } else {
            domain = DOMAIN;
        }

        String serverUrl = domain + "/" + endPoint + "/" + AppEnv.getAppTypeId() + "/" + "url.json";

        HttpHelper.request(new HttpRequest.Builder().url(serverUrl).get().build(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                requesting = false;
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.length() > 0) {
                            // Only a non-empty JSON object is stored and parsed; text that is not
                            // a JSON object throws into the catch and leaves both the cache and
                            // the fields as they were.
                            KeyValueStore.getInstance().putString("host_link_list_config", result);
                            parseConfig(result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                requesting = false;
            }
        });
    }

    /**
     * Each call overwrites every scalar field: a key missing from the new config sets its string
     * to empty and its count to 0, while the activity list follows parseActivities' own rule.
     * Empty input changes nothing, and malformed JSON is logged.
     */
    private void parseConfig(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                JSONObject jsonObject = new JSONObject(s);
                sourceLog = jsonObject.optString("log-source");
                installLog = jsonObject.optString("log-install");
                shareInstallLog = jsonObject.optString("log-shareinstall");
                openLog = jsonObject.optString("log-open");
                appActGroupLog = jsonObject.optString("log-appactgroup");
                appOnlineLog = jsonObject.optString("log-apponline");
                pageOnlineLog = jsonObject.optString("log-pageonline");
                appListLog = jsonObject.optString("log-applist");
                permissionLog = jsonObject.optString("log-permission");
                extraLog = jsonObject.optString("");
                extSourceOnOff = jsonObject.optString("ext-source-onoff");
                appActNum = jsonObject.optInt("appact-num");
                pageOnlineNum = jsonObject.optInt("pageonline-num");
                socketLog = jsonObject.optString("log-socket");
                JSONArray activityArray = jsonObject.optJSONArray("moke-activities");
                parseActivities(activityArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseActivities(JSONArray activityArray) {
        try {
            if (activityArray != null && activityArray.length() > 0) {
                // Cleared only after a non-empty array is known, then refilled in array order with
                // each element converted by optString.
                mokeActivities.clear();
                int size = activityArray.length();
                for (int i = 0; i < size; i++) {
                    mokeActivities.add(activityArray.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAppActNum() {
        return appActNum;
    }

    public int getPageOnlineNum() {
        return pageOnlineNum;
    }

    /**
     * Exact, case-sensitive match against the names from the last non-empty moke-activities array.
     */
    public boolean containsActivity(String name) {
        return mokeActivities.contains(name);
    }

    /**
     * True only for the exact string 1; any other value or a missing key turns the ext-source
     * fetch off for the flavors that consult it.
     */
    public boolean isExtSourceOn() {
        return "1".equals(extSourceOnOff);
    }

    public String getSourceLog() {
        return sourceLog;
    }

    public String getInstallLog() {
        return installLog;
    }

    public String getShareInstallLog() {
        return shareInstallLog;
    }

    public String getOpenLog() {
        return openLog;
    }

    public String getAppActGroupLog() {
        return appActGroupLog;
    }

    public String getAppOnlineLog() {
        return appOnlineLog;
    }

    public String getPageOnlineLog() {
        return pageOnlineLog;
    }

    public String getAppListLog() {
        return appListLog;
    }

    public String getPermissionLog() {
        return permissionLog;
    }

    public String getExtraLog() {
        return extraLog;
    }
}
