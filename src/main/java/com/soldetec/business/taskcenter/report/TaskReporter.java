package com.soldetec.business.taskcenter.report;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.taskcenter.bean.TaskRewardResultInfo;
import com.soldetec.business.taskcenter.callback.TaskRewardCallback;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server about tasks: that one is done (taskNotifyUrl: push notifications on, an ad's app
 * downloaded or opened) and claims a task's reward (taskRewardUrl).
 */
public class TaskReporter {
    /**
     * The ids of the app-update task and of the push-notifications task.
     */
    private static final String TASK_APP_UPDATE = "21";
    private static final String TASK_PUSH = "22";

    public static void reportAppUpdate(TaskRewardCallback callback) {
        claimReward(TASK_APP_UPDATE, null, callback);
    }

    /**
     * Push notifications are on; nobody waits for the answer.
     */
    public static void reportTask(TaskRewardCallback callback) {
        report("", TASK_PUSH, "");
    }

    /**
     * Claims the reward of the task; ecpmInfo is the detail of the video watched for it, if any.
     */
    public static void claimReward(String taskId, String ecpmInfo, final TaskRewardCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("id", taskId);
        if (ecpmInfo != null) {
            params.put("ecpm_info", ecpmInfo);
        }
        HttpClient.request(ApiUrls.taskRewardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                TaskRewardResultInfo info = null;
                try {
                    JSONObject json = new JSONObject(result);
                    if ("0".equals(json.optString("code")) && json.optJSONObject("data") != null) {
                        info = JsonUtils.fromJson(json.optString("data"), TaskRewardResultInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info == null) {
                    onFailure(result);
                } else if (callback != null) {
                    callback.onRewarded(info, info.getCoin());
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
     * An ad's app was downloaded, installed or opened.
     */
    public static void report(String type, String taskId, String packageName) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("type", type);
        params.put("id", taskId);
        params.put("package_name", packageName);
        HttpClient.request(ApiUrls.taskNotifyUrl, params, null);
    }
}
