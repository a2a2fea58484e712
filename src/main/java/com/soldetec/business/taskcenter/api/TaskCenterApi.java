/*
 * Sends the task center's sign-in requests to the server with the login token and parses their
 * JSON answers. requestSign posts a sign or a double and turns a code "0" answer with a data
 * object into SignedInfo. It then fires account event 95 and hands the result to the
 * SignedCallback; any other answer reaches onFailed. doubleSignReward is requestSign with type
 * "1". requestSignInfo fetches the grid and the head icon and calls back only on a usable answer.
 */
package com.soldetec.business.taskcenter.api;

import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.taskcenter.bean.SignedInfo;
import com.soldetec.business.taskcenter.bean.TaskCenterSignInfo;
import com.soldetec.business.taskcenter.bean.TaskHeadConfigInfo;
import com.soldetec.business.taskcenter.callback.SignedCallback;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The task center's sign-in requests: the sign grid's state, signing a day and doubling it.
 */
public class TaskCenterApi {

    /**
     * type "0" signs the day at position, "1" takes its double. A sign changes the task list's
     * head, so event 95 reloads it.
     */
    public static void requestSign(String type, String position, final SignedCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("type", type);
        params.put("position", position);
        HttpClient.request(ApiUrls.signInUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                SignedInfo info = null;
                try {
                    JSONObject json = new JSONObject(result);
                    // Both a code of "0" and a data object are required; anything else leaves info
                    // null.
                    if ("0".equals(json.optString("code")) && json.optJSONObject("data") != null) {
                        info = JsonUtils.fromJson(json.optString("data"), SignedInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info == null) {
                    // A bad answer is routed through this callback's own onFailure, so callers see
                    // one onFailed for both network errors and rejected answers.
                    onFailure(result);
                    return;
                }
                // Dispatched only on a parsed success, and before the caller's callback runs.
                AccountEventDispatcher.getInstance().dispatch(95);
                if (callback != null) {
                    callback.onSigned(info);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * The double of the day at position, without a video first ("0").
     */
    public static void doubleSignReward(String video, String position, SignedCallback callback) {
        requestSign("1", position, callback);
    }

    /**
     * The sign grid and the head's entry icon; nothing is asked while logged out.
     */
    public static void requestSignInfo(final SignInfoCallback callback) {
        // While logged out the callback is never called, so callers must not wait on it.
        if (!AppConfig.isLoggedIn()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiUrls.signInStatusUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // The callback runs only when code is "0", data exists and its sign string is
                    // non-empty. It is called without a null check, so it must not be null.
                    if ("0".equals(json.optString("code")) && data != null && !TextUtils.isEmpty(data.optString("sign"))) {
                        callback.onSignInfo(JsonUtils.fromJson(data.optString("sign"), TaskCenterSignInfo.class),
                                JsonUtils.fromJson(data.optString("head"), TaskHeadConfigInfo.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are dropped here, and the callback is not told.
            @Override
            public void onFailure(String message) {
            }
        });
    }

    public interface SignInfoCallback {
        void onSignInfo(TaskCenterSignInfo signInfo, TaskHeadConfigInfo headConfig);
    }
}
