/*
 * Decides what a tap on a task does, checking login first and then the task's status. A ready
 * reward is claimed at once. A task still to do opens its page, or, with no url, plays a reward
 * video whose success claims the reward with the video's detail. claim posts to TaskReporter and,
 * on success, hands the new progress to the listener and shows the coin dialog.
 */
package com.soldetec.business.taskcenter.sign;

import android.app.Activity;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.text.TextUtils;
import android.view.View;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.login.launch.LoginNavigator;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.taskcenter.bean.TaskCenterItemBean;
import com.soldetec.business.taskcenter.bean.TaskRewardResultInfo;
import com.soldetec.business.taskcenter.callback.OnItemSelectedListener;
import com.soldetec.business.taskcenter.callback.TaskRewardCallback;
import com.soldetec.business.taskcenter.report.TaskReporter;
import com.soldetec.business.walk.reward.RewardDialogHelper;

/**
 * What a task's button does: claim a ready reward, or do the task (its page, or a video when it
 * has none); the task's new progress goes to the listener.
 */
public class TaskClickHandler {

    /**
     * The tasks are on the walk tab.
     */
    public static void handleClick(Activity activity) {
        H5Navigator.switchToWalkTab(activity);
    }

    /**
     * Order matters: status is checked before url, so a task with a page but a status from 1 to 4
     * never opens that page.
     */
    public static void handleClick(View view, final TaskCenterItemBean task, final Activity activity, final OnItemSelectedListener listener) {
        if (!AppConfig.isLoggedIn()) {
            LoginNavigator.getInstance(activity).openLogin(activity, null);
        } else if (task.getStatus() == 1) {
            claim(task, null, activity, listener);
        } else if (task.getStatus() == 2 || task.getStatus() == 3) {
            ToastUtils.show("任务已完成");
        } else if (task.getStatus() == 4) {
            ToastUtils.show("任务冷却中，请稍后再来");
        } else if (!TextUtils.isEmpty(task.getUrl())) {
            H5Navigator.openH5OrLogin(activity, task.getUrl());
        } else {
            // The claim happens only inside the video's callback, so this path pays out only after
            // a video result with code 0.
            RewardVideoLoader.loadRewardVideo(activity, "rewardvideonormal", "rewardvideotask", new RewardCallback() {
                @Override
                public void onResult(AdResult adResult) {
                    if (adResult.code == 0) {
                        // The ad's detail is sent as ecpm_info with the claim.
                        claim(task, adResult.detail, activity, listener);
                    } else {
                        ToastUtils.show("视频不见了，请下次再试");
                    }
                }
            });
        }
    }

    private static void claim(final TaskCenterItemBean task, String ecpmInfo, final Activity activity, final OnItemSelectedListener listener) {
        TaskReporter.claimReward(task.getId(), ecpmInfo, new TaskRewardCallback() {
            @Override
            public void onRewarded(TaskRewardResultInfo info, int rewardCoin) {
                if (listener != null) {
                    // The progress values come from the server's answer, not from the task bean.
                    listener.onItemSelected(info.getNum(), info.getFinish(), info.getTime(), task.getUrl());
                }
                // The answer arrives later, so an activity that is already finishing gets no
                // dialog.
                if (!activity.isFinishing()) {
                    RewardDialogHelper.createRewardDialog(activity, rewardCoin, 0);
                }
            }

            @Override
            public void onFailed() {
                // A network failure and a rejected answer both end here.
                ToastUtils.show("领取失败");
            }
        });
    }
}
