package com.soldetec.common.font;

import android.app.Activity;

import com.soldetec.business.taskcenter.bean.TaskRewardResultInfo;
import com.soldetec.business.taskcenter.callback.TaskRewardCallback;
import com.soldetec.business.taskcenter.request.TaskReporter;
import com.soldetec.business.walk.reward.RewardDialogHelper;

import org.json.JSONObject;

/**
 * A task an H5 page reports done: data is the task as the page gives it ({"id": task id}); start
 * claims the task's reward and shows the coins in the reward dialog.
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

    public void start(final Activity activity) {
        String taskId = "";
        try {
            taskId = new JSONObject(data).optString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaskReporter.reportTask(taskId, null, new TaskRewardCallback() {
            @Override
            public void onRewarded(TaskRewardResultInfo resultInfo, int rewardCoin) {
                RewardDialogHelper.createRewardDialog(activity, rewardCoin, 0);
            }

            @Override
            public void onFailed() {
            }
        });
    }
}
