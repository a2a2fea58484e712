/*
 * Holds the step and reward state the server returns, and listens to live step changes from a
 * StepCounter it creates. requestStepData first checks login and makes sure the counter has step
 * data, starting it listening if needed. It then requests the server's step record and passes the
 * result to handleStepResponse. That method fills the reward list, the lucky bubbles, the
 * WeChat-sync flag and the step counts, and drives a StepCallback. Live readings arrive in
 * onStepChanged, which updates the current count, forwards it and checks the reward thresholds.
 * The target step is stored per user in PreferenceStore.
 */
package com.soldetec.business.walk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.AppGlobals;
import com.soldetec.business.report.SocketStateReporter;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.walk.callback.StepValueListener;
import com.soldetec.business.walk.step.StepCounter;
import com.soldetec.business.walk.view.bean.WalkProgress;
import com.soldetec.business.walk.view.bean.WalkRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepManager implements StepValueListener {

    private static volatile StepManager instance;
    private List<WalkProgress> stepRewards;
    /**
     * Created with the manager; the constructor registers this object as its result listener,
     * which is how live steps reach onStepChanged.
     */
    private StepCounter bridge = new StepCounter();
    private boolean syncEnabled = false;
    /**
     * Latest step count, overwritten both by live sensor updates and by the and_step value of each
     * server response.
     */
    private int andStep;
    /**
     * Set from and_step on each successful, non-illegal response and, unlike andStep, never
     * changed by live sensor updates.
     */
    private int syncedStep;
    private List<WalkRecord> luckyBubbles;
    private StepValueListener stepListener;
    private StepGoalListener goalListener;

    private StepManager() {
        bridge.onSensorResult(this);
    }

    public static StepManager getInstance() {
        if (instance == null) {
            synchronized (StepManager.class) {
                if (instance == null) {
                    instance = new StepManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onStepChanged(String stepText, int stepCount) {
        andStep = stepCount;
        if (stepListener != null) {
            stepListener.onStepChanged(stepText, stepCount);
        }

        // Fires for every reward with got 0 whose step is reached, and again on each later change
        // while that holds. So the listener can be called many times.
        if (goalListener != null && stepRewards != null) {
            for (WalkProgress progress : stepRewards) {
                // Example: a reward with step 1000 and got 0 triggers at stepCount 1200; a reward
                // with got 1 never triggers.
                if (progress.getGot() == 0 && stepCount >= progress.getStep()) {
                    goalListener.onGoalReached();
                }
            }
        }
    }

    public void setStepListener(StepValueListener listener) {
        stepListener = listener;
    }

    /**
     * Without a login it calls onError at once and sends no request. Both branches below end in
     * handleStepResponse with the server reply.
     */
    public void requestStepData(Context context, final StepCallback stepCallback, final String logPrePage) {
        if (!AppConfig.isLoggedIn()) {
            if (stepCallback != null) {
                stepCallback.onError();
            }

            return;
        }

        // If the counter already has data, the request goes out directly; otherwise it waits until
        // listening reports done.
        if (bridge.hasStepData()) {
            bridge.requestSteps(new StepCounter.SyncCallback() {
                @Override
                public void onSynced(String result) {
                    handleStepResponse(result, stepCallback);
                }
            }, logPrePage);
        } else {
            bridge.startListening(new StepCounter.DoneCallback() {
                @Override
                public void onDone() {
                    bridge.requestSteps(new StepCounter.SyncCallback() {
                        @Override
                        public void onSynced(String result) {
                            handleStepResponse(result, stepCallback);
                        }
                    }, logPrePage);
                }
            });
        }
    }

    /**
     * Forwards a bridge call to the counter's getSteps, which answers through the completion
     * handler.
     */
    public void handleBridgeCall(Context context, CompletionHandler completionHandler) {
        bridge.getSteps(context, completionHandler);
    }

    /**
     * 定时同步步数
     */
    public void syncStepData() {
        // Uses the application context so the periodic timer thread can call it without an
        // Activity.
        bridge.startSync(AppGlobals.getContext());
    }

    /**
     * Like handleBridgeCall, but goes through the counter's fetchSteps.
     */
    public void handleBridgeRequest(Context context, CompletionHandler completionHandler) {
        bridge.fetchSteps(context, completionHandler);
    }

    /**
     * success becomes true only when a callback exists. An illegal response calls onIllegal and
     * leaves the stored rewards and counts as they were. A normal response updates the state, may
     * report an offline reward, then calls initView. Parse errors, a non-"0" code or missing data
     * lead to onError.
     */
    private void handleStepResponse(String result, StepCallback stepCallback) {
        boolean success = false;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                String code = object.optString("code");
                if ("0".equals(code)) {
                    object = object.optJSONObject("data");
                    if (object != null) {
                        String illegal = object.optString("illegal");
                        // "illegal"为1时表示当前状态异常
                        if ("1".equals(illegal)) {
                            if (stepCallback != null) {
                                stepCallback.onIllegal();
                                success = true;
                            }
                        } else {
                            // A missing "step" array yields null, which also turns off the goal
                            // checks in onStepChanged.
                            stepRewards = parseStepRewards(object);

                            luckyBubbles = parseLuckyBubbles(object);

                            // sync_wx_status为0时可以同步微信运动步数
                            syncEnabled = "0".equals(object.optString("sync_wx_status"));

                            // The server count replaces the live count, and syncedStep keeps a
                            // copy of it.
                            andStep = object.optInt("and_step");
                            syncedStep = andStep;

                            // 离线奖励
                            object = object.optJSONObject("offline_info");
                            if (object != null) {
                                int coin = object.optInt("coin");
                                String double_multiple = object.optString("multiple");
                                if (coin > 0 && stepCallback != null) {
                                    stepCallback.onOfflineReward(coin, double_multiple);
                                }
                            }

                            if (stepCallback != null) {
                                stepCallback.initView();
                                success = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The failure is reported with the raw result only when there is a non-empty body to send.
        if (!success && stepCallback != null) {
            stepCallback.onError();

            // 上报网络请求出现问题
            if (!TextUtils.isEmpty(result)) {
                SocketStateReporter.reportSocketState("step_num_code_faile_error", ApiUrls.stepSyncUrl, result);
            }
        }
    }

    /**
     * 获取幸运泡泡
     */
    private List<WalkRecord> parseLuckyBubbles(JSONObject object) {
        // Always returns a list, empty when luck_bubble is missing, while parseStepRewards returns
        // null in that case. A non-object element makes optJSONObject return null and the next
        // call throws, which handleStepResponse turns into onError.
        List<WalkRecord> list = new ArrayList<>();
        // 幸运泡泡
        JSONArray array = object.optJSONArray("luck_bubble");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                WalkRecord record = new WalkRecord();
                record.setId(object.optInt("id"));
                record.setCoin(object.optInt("coin"));
                record.setType(object.optInt("type"));
                record.setStep(object.optInt("step"));
                record.setDisplay(object.optBoolean("display"));
                list.add(record);
            }
        }
        return list;
    }

    /**
     * 步数奖励
     */
    private List<WalkProgress> parseStepRewards(JSONObject object) {
        // Returns null rather than an empty list when there is no step array.
        JSONArray array = object.optJSONArray("step");
        if (array != null && array.length() > 0) {
            List<WalkProgress> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                WalkProgress progress = new WalkProgress();
                progress.setGold(object.optInt("gold"));
                progress.setStep(object.optInt("step"));
                progress.setGot(object.optInt("got"));
                progress.setPositionRate(object.optLong("position_rate"));
                list.add(progress);
            }
            return list;
        }
        return null;
    }

    /**
     * 是否可以同步微信运动步数
     */
    public boolean isWechatSyncing() {
        // True only when the server allowed syncing and the local preference
        // polling_sync_wechat_step, default false, is set.
        return syncEnabled && PreferenceStore.get("polling_sync_wechat_step", false);
    }

    /**
     * 获取幸运泡泡
     */
    public List<WalkRecord> getLuckyBubbles() {
        return luckyBubbles;
    }

    /**
     * 获取步数奖励
     */
    public List<WalkProgress> getStepRewards() {
        return stepRewards;
    }

    /**
     * 更新步数奖励
     */
    public void setStepRewards(List<WalkProgress> progressList) {
        // Replaces the list that onStepChanged checks for reached goals.
        stepRewards = progressList;
    }

    public void setGoalListener(StepGoalListener goalListener) {
        this.goalListener = goalListener;
    }

    /**
     * 获取实时步数
     */
    public int getAndStep() {
        return andStep;
    }

    /**
     * 获取同步时的步数
     */
    public int getSyncedStep() {
        return syncedStep;
    }

    /**
     * 保存目标步数
     */
    public void saveTargetStep(String step) {
        if (TextUtils.isEmpty(step)) {
            return;
        }

        // The key ends with the user id, so each account keeps its own target; the new value is
        // then dispatched as event 63.
        PreferenceStore.put("key_target_step" + AppConfig.getUserId(), step);
        AccountEventDispatcher.getInstance().dispatch(63, step);
    }

    /**
     * 获取目标步数
     */
    public String loadTargetStep() {
        // Returns "" when this user never saved a target.
        return PreferenceStore.get("key_target_step" + AppConfig.getUserId(), "");
    }

    public interface StepCallback {
        void onOfflineReward(int coin, String doubleMultiple);
        void initView();
        void onError();
        void onIllegal();
    }

    public interface StepGoalListener {
        void onGoalReached();
    }
}
