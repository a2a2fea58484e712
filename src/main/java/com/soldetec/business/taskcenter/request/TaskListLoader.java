/*
 * Posts the login token to the task home endpoint and turns data.list into TaskCenterItemBeans.
 * Each answer ends in onLoaded with the parsed list or in onFailed.
 */
package com.soldetec.business.taskcenter.request;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.taskcenter.bean.TaskCenterItemBean;
import com.soldetec.business.taskcenter.callback.TaskListCallback;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the user's tasks from the task home page (indexUrl): data.list.
 */
public class TaskListLoader {

    /**
     * The callback is used without a null check on every path, so it must not be null.
     */
    public static void load(final TaskListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiUrls.indexUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Stays null on a non-"0" code, a missing data object or a parse error, and each
                // of these ends in onFailed.
                List<TaskCenterItemBean> list = null;
                try {
                    JSONObject json = new JSONObject(result);
                    if ("0".equals(json.optString("code")) && json.optJSONObject("data") != null) {
                        list = JsonUtils.parseList(json.optJSONObject("data").optString("list"), TaskCenterItemBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (list == null) {
                    callback.onFailed();
                } else {
                    callback.onLoaded(list);
                }
            }

            @Override
            public void onFailure(String message) {
                // A network failure gives the same onFailed as a rejected answer.
                callback.onFailed();
            }
        });
    }
}
