/*
 * Holds the log SDK's consent gate and its sending: init opens the gate, after which activity logs
 * are batched and permission logs sent at once, and before which both are dropped. Each send goes
 * through send, which prefers the log config's URL when it is an http URL and falls back to
 * UrlConfig's. init also hands ShareInstallManager a callback that posts share-install reports and
 * confirms them only when the server answers code "0". The pending list and the gate live in one
 * instance guarded by its monitor.
 */
package com.zennorel.log;

import android.app.Application;
import android.text.TextUtils;

import com.zennorel.common.AwsParam;
import com.zennorel.common.business.config.LogConfig;
import com.zennorel.common.business.http.HttpCallback;
import com.zennorel.common.business.http.HttpHelper;
import com.zennorel.common.business.http.HttpRequest;
import com.zennorel.common.business.shareIntall.InstallCallback;
import com.zennorel.common.business.shareIntall.ShareInstallManager;
import com.zennorel.common.config2.UrlConfig;
import com.zennorel.common.util.StringUtil;
import com.zennorel.log.bean.ActivityBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The maker's log SDK: activity-entry logs and the phone permission log, sent with the common
 * SDK's params to the URLs its log config names. Nothing is logged before init (consent).
 */
public class AwsLogManager {
    private static final AwsLogManager INSTANCE = new AwsLogManager();
    /**
     * Activity logs waiting for a full batch; they are kept only in memory.
     */
    private final List<JSONObject> pending = new ArrayList<>();
    private boolean initialized;

    public static AwsLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Also takes over the share-install report from the common SDK, and sends one left pending.
     */
    public synchronized void init(Application application) {
        // The gate opens before the callback is set and the pending upload starts, and no code
        // here closes it again.
        initialized = true;
        ShareInstallManager.setCallback(new InstallCallback() {
            @Override
            public void report(String installBatchId, String qqid, final UploadCallback callback) {
                Map<String, String> params = new HashMap<>(AwsParam.getAppCommonParamMap());
                params.put("installbatchid", installBatchId);
                params.put("qqid", qqid);
                String configured = LogConfig.getInstance().getShareInstallLog();
                String url = StringUtil.isHttpUrl(configured) ? configured : UrlConfig.getShareInstallUrl();
                HttpHelper.request(new HttpRequest.Builder().url(url).params(params).post().build(), new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Only a code of "0" confirms the upload; another code, a body that is
                            // not JSON or a failed request leaves the report unconfirmed.
                            if ("0".equals(new JSONObject(result).optString("code"))) {
                                callback.onUploaded();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
            }
        });
        // Comes after setCallback, so any report this starts can reach the callback just set.
        ShareInstallManager.uploadPendingLog();
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Queues the log and sends the queue once it holds the config's batch size (at least one).
     */
    public synchronized void reportActivityLog(ActivityBean bean) {
        // Before init a log is dropped, not queued, so nothing from before consent is ever sent.
        if (!initialized || bean == null) {
            return;
        }
        pending.add(new JSONObject(bean.toParams()));
        // The batch size is the config's act num but at least 1, e.g. 0 or -3 sends each log
        // alone, while 5 waits for the fifth.
        if (pending.size() < Math.max(1, LogConfig.getInstance().getAppActNum())) {
            return;
        }
        // The array is built from the list before it is cleared, so this batch goes out whole and
        // the next log starts a new one.
        JSONArray logs = new JSONArray(pending);
        pending.clear();
        Map<String, String> params = new HashMap<>(AwsParam.getAppCommonParamMap());
        params.put("logs", logs.toString());
        send(LogConfig.getInstance().getAppActGroupLog(), UrlConfig.getActionUrl(), params);
    }

    public synchronized void onReadPhoneStatePermissionGranted() {
        if (!initialized) {
            return;
        }
        Map<String, String> params = new HashMap<>(AwsParam.getAppCommonParamMap());
        params.put("permission", "android.permission.READ_PHONE_STATE");
        params.put("status", "1");
        send(LogConfig.getInstance().getPermissionLog(), UrlConfig.getPowerUrl(), params);
    }

    /**
     * Static and taking no lock, so AwsLogAgent can send through it as well.
     */
    static void send(String configured, String fallback, Map<String, String> params) {
        String url = StringUtil.isHttpUrl(configured) ? configured : fallback;
        // When the config value is not an http URL and the fallback is null or empty, the log is
        // dropped.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpHelper.request(new HttpRequest.Builder().url(url).params(params).post().build(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String error) {
            }
        });
    }
}
