/*
 * Finishes a task an H5 page reports: setData stores the page's JSON, then start reads its "coin"
 * count, shows a reward toast when it is above 0, and asks AdConfigManager to refresh.
 */
package com.soldetec.common.font;

import android.app.Activity;

import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.kuailejibu.R;

import org.json.JSONObject;

/**
 * An H5 task the page reports done: its reward (data {"coin": n}) is announced and the balance
 * fetched again.
 */
public class TaskCompletionManager {
    private static final TaskCompletionManager INSTANCE = new TaskCompletionManager();
    private String data;

    public static TaskCompletionManager getInstance() {
        return INSTANCE;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void start(Activity activity) {
        int coin = 0;
        try {
            // Null or malformed data lands in the catch and leaves coin at 0, so only the refresh
            // runs.
            coin = new JSONObject(data).optInt("coin");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (coin > 0 && activity != null) {
            ToastUtils.show(activity.getString(R.string.task_completion_reward, coin));
        }
        AdConfigManager.getInstance().refresh();
    }
}
