/*
 * Receives a task reward result with its coin count, or a failure.
 */
package com.soldetec.business.taskcenter.callback;

import com.soldetec.business.taskcenter.bean.TaskRewardResultInfo;

public interface TaskRewardCallback {

    void onRewarded(TaskRewardResultInfo resultInfo, int rewardCoin);

    void onFailed();
}
