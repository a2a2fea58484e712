/*
 * Runs the new-user reward flow. It decides from network state, stored flags and a server status
 * whether to offer the reward, then shows a dialog filled with a loaded feed ad. When the user
 * confirms, it plays a reward video and starts a feed-ad coin reward and a video reward request
 * side by side. After those finish, it asks the server for bonus steps, shows a step dialog and,
 * for entry mode 1, goes on to the sign-in request. The singleton's dialog fields, showMode and
 * the shared RewardFlags.showing flag carry state between these asynchronous callbacks, and test()
 * reads them to keep flows from overlapping.
 */
package com.soldetec.business.main.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.shadow.branch.AdLoader;
import android.text.TextUtils;

import com.android.common.util.DisplayUtils;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.ApiUrls;
import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.sign.SignManager;
import com.soldetec.business.utils.ConnectionUtils;
import com.soldetec.business.utils.RewardFlags;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.common.view.widget.dialog.NewUserReceiveDialog;
import com.soldetec.common.view.widget.dialog.StepRewardDialog;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.utils.MainHandler;

import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardCallback;
import android.shadow.branch.reward.RewardVideoLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新用户奖励。
 */
public class NewUserRewardManager implements NewUserRewardHelper.RewardCondition {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile NewUserRewardManager instance;
    /**
     * Non-null only while a step dialog exists; its dismiss listener clears it, and test() treats
     * it as busy only while isShowing() is true.
     */
    private StepRewardDialog stepDialog;
    /**
     * Set as soon as showRewardAd builds the dialog, and cleared on dismiss or when the ad load
     * finds the activity unusable. test() treats any non-null value as busy, even before the
     * dialog is visible.
     */
    private NewUserReceiveDialog videoDialog;
    /**
     * 弹窗来源: 为 1 时流程结束后弹出签到
     */
    private int showMode;
    /**
     * Guards requestStepReward against overlapping requests; a call made while it is true returns
     * without invoking its callback.
     */
    private boolean stepRequesting;
    // 默认金币, 后台有则使用后台
    private int rewardCoin = 3000;
    /**
     * Its isLoading() feeds test() and its isIdle() gates checkStepReward.
     */
    private final FeedAdRewardHelper coinLoader = new FeedAdRewardHelper();
    /**
     * Receives this manager as its RewardCondition, and is asked for isRewardPending() before
     * steps are requested.
     */
    private final NewUserRewardHelper videoLoader = new NewUserRewardHelper();

    private NewUserRewardManager() {
    }

    /**
     * Keeps rewardCoin in line with the server bonus, preferring the value stored in preferences.
     * Only a stored value above 0 counts as cached, so a stored 0 or the -1 default leads to a new
     * request.
     */
    public void loadRewardCoin() {
        // 存在缓存直接读取
        int coin = PreferenceStore.getInt("new_user_reward_coin", -1);
        if (coin > 0) {
            rewardCoin = coin;
            return;
        }

        Map<String, String> params = new HashMap<>();
        // On failure, an empty body, a non-"0" code or a parse error, rewardCoin keeps its current
        // value, which is 3000 unless set earlier.
        HttpClient.post(ApiUrls.rewardNumUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data))
                    return;

                try {
                    JSONObject json = new JSONObject(data);
                    String code = json.optString("code");
                    if (TextUtils.equals("0", code)) {
                        JSONObject dataObj = json.getJSONObject("data");
                        if (null != dataObj) {
                            // getInt throws when "bonus" is missing or not numeric; the catch
                            // below then leaves both the store and rewardCoin unchanged.
                            int bonus = dataObj.getInt("bonus");
                            PreferenceStore.putInt("new_user_reward_coin", bonus);
                            rewardCoin = bonus;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 新用户弹窗入口
     *
     * @param activity 上下文
     */
    public void showNewUserReward(Activity activity) {
        // With PollingSwitch.isVerifyCodeEnabled() true, the reward flow is skipped entirely and
        // only the sign-in request runs.
        if (PollingSwitch.isVerifyCodeEnabled()) {
            showSignDialog(activity);
            return;
        }

        checkDialogNeeded(new DialogDecisionCallback() {
            @Override
            public void onResult(boolean show) {
                if (!show) {
                    // 不需要弹窗, 记录后直接进入签到
                    PreferenceStore.putBoolean("need_show_new_user_dialog" +
                            AppConfig.getUserId(), false);
                    showSignDialog(activity);
                    return;
                }

                // Raised before the delay so code reading RewardFlags.showing sees the flow as
                // started; every early exit below must lower it again.
                RewardFlags.showing = true;
                // After the 150 ms delay the activity is checked again, because it may have
                // finished in the meantime.
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityUnusable(activity)) {
                            RewardFlags.showing = false;
                            return;
                        }

                        // Another reward dialog or coin load is active. The flag is lowered only
                        // when no video dialog exists, because an existing one lowers it from its
                        // own dismiss listener.
                        if (test()) {
                            if (null == videoDialog) {
                                RewardFlags.showing = false;
                            }
                            return;
                        }

                        // Mode 1 makes checkStepReward trigger the sign-in request once steps are
                        // handled.
                        showStepReward(activity, 1);
                    }
                }, 150);
            }
        });

    }

    /**
     * Called on entering the screen. If nothing is busy, it asks for pending bonus steps and shows
     * them; test() is checked again after the response because a dialog may have opened meanwhile.
     * The step dialog here gets no callback, so no sign-in follows.
     */
    public void checkRewardOnEnter(final Activity activity) {
        if (!test()) {
            requestStepReward(new StepCountCallback() {
                @Override
                public void onStepCount(int count) {
                    if (count > 0 && !test()) {
                        // 堆栈中不存在步数奖励和金币独立弹窗
                        showStepDialog(activity, count, null);
                    }
                }
            });
        }

        // Runs whether or not a step request was started.
        videoLoader.claimWaitingReward();
    }

    /**
     * 显示新用户奖励弹窗
     *
     * @param activity 上下文
     */
    public void showStepReward(Activity activity, int showMode) {
        showRewardAd(activity, showMode, null);
    }

    /**
     * 显示新用户奖励弹窗并加载信息流素材
     *
     * @param activity 上下文
     */
    public void showRewardAd(final Activity activity, int showMode, final CompletionHandler<Object> callback) {
        // Returns silently when busy, and the caller's completion handler is then never completed.
        if (test())
            return;

        // Stored on the singleton, so a later call overwrites the mode an earlier flow would read
        // in checkStepReward.
        NewUserRewardManager.this.showMode = showMode;
        // Assigning the field here makes test() report busy from now on, which blocks re-entry
        // while the ad loads.
        videoDialog = new NewUserReceiveDialog(activity);
        videoDialog.setListener(new NewUserReceiveDialog.DismissListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                // The completion handler is carried through loadRewardVideo to playRewardVideo.
                loadRewardVideo(activity, callback);
            }
        });

        videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing both here ends the busy state for test() and RewardFlags, whatever
                // closes the dialog.
                videoDialog = null;
                RewardFlags.showing = false;
            }
        });

        // Scene for the feed material shown inside the dialog: cached material is preferred, and
        // the slot size is the full screen passed through DisplayUtils.pxToDp.
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, "bigxrhb");
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        sceneInfo.setPgtype("bigxrfl");
        sceneInfo.setUseCacheFirst(true);
        sceneInfo.setSlotWidth((int) DisplayUtils.pxToDp(DisplayUtils.getScreenWidth()));
        sceneInfo.setSlotHeight((int) DisplayUtils.pxToDp(DisplayUtils.getScreenHeight()));

        AdLoader.loadEmbedded(sceneInfo, new AdvMediationListener() {
            @Override
            public boolean onLoad(Object obj) {
                return handleMaterial((IEmbeddedMaterial) obj);
            }

            @Override
            public void onError(LoadMaterialError error) {
                if (isActivityUnusable(activity)) {
                    // The dialog is never shown, so its dismiss listener never clears these.
                    videoDialog = null;
                    RewardFlags.showing = false;
                    return;
                }

                // A load error still calls showMaterial with null rather than dropping the dialog;
                // videoDialog can already be null here if it was dismissed.
                if (null != videoDialog) {
                    videoDialog.showMaterial(null);
                }
            }

            // Hands the material to the dialog if it still exists. When the activity is unusable,
            // it resets the busy state itself and reports false to the mediation layer.
            public boolean handleMaterial(IEmbeddedMaterial material) {
                if (isActivityUnusable(activity)) {
                    videoDialog = null;
                    RewardFlags.showing = false;
                    return false;
                }

                if (null != videoDialog) {
                    videoDialog.showMaterial(material);
                }
                return true;
            }
        });
    }

    /**
     * Ignores contexts that are not activities and activities that are unusable. When the new-user
     * dialog is due, it runs with mode 5, which does not lead to sign-in; otherwise only the
     * feed-ad coin reward is shown with the current rewardCoin.
     */
    public void showRewardIfActivity(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }

        final Activity activity = (Activity) context;
        if (isActivityUnusable(activity)) {
            return;
        }

        checkDialogNeeded(new DialogDecisionCallback() {
            @Override
            public void onResult(boolean show) {
                if (show) {
                    showStepReward(activity, 5);
                } else {
                    coinLoader.showFeedAd(activity, rewardCoin, null);
                }
            }
        });
    }

    private void loadRewardVideo(Activity activity, final CompletionHandler<Object> callback) {
        if (isActivityUnusable(activity)) {
            return;
        }

        // Result code 0 goes on to the rewards; any other code goes to showVideoError.
        RewardVideoLoader.loadRewardVideo(activity, "rewardvideoxrfl", "rewardvideoxrhb", "",
                new RewardCallback() {
                    @Override
                    public void onResult(AdResult adResult) {
                        if (adResult.code == 0) {
                            playRewardVideo(activity, null, callback);
                        } else {
                            showVideoError(activity, adResult.code);
                        }
                    }
                });
    }

    /**
     * Picks the toast text by result code, with 1, 5 and every other code each getting their own
     * message. The toast appears even if the activity is gone; otherwise the step reward is still
     * tried, so a failed video does not end the flow.
     */
    private void showVideoError(Activity activity, int code) {
        // code = 1 播放失败,之后逻辑不变
        if (code == 1) {
            ToastUtils.show("视频播放异常，请稍后重试");
        } else if (code == 5) {
            ToastUtils.show("您当前观看视频达到上限");
        } else {
            ToastUtils.show("视频不见了，请下次再试");
        }

        if (isActivityUnusable(activity)) {
            return;
        }

        checkStepReward(activity);
    }

    private void playRewardVideo(final Activity activity, String code, final CompletionHandler<Object> callback) {
        // Dispatches account event 106 before the rewards start.
        AccountEventDispatcher.getInstance().dispatch(106);

        // This callback and the one below both call checkStepReward; its own gate decides which
        // call actually requests steps.
        ResultCallback<Integer> callback0 = new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer flags) {
                checkStepReward(activity);
            }
        };

        coinLoader.showFeedAd(activity, rewardCoin, callback0);

        // Passing this as the RewardCondition lets videoLoader consult test(). The caller's
        // handler completes only for flags 1 or 2; null or any other value leaves it uncompleted.
        videoLoader.requestReward(code, this, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer flags) {
                checkStepReward(activity);
                if (null != flags && null != callback
                        && (flags == 1 || flags == 2)) {
                    callback.complete();
                }
            }
        });
    }

    /**
     * Shows the step dialog and marks the user as having received the step reward, so later
     * requestStepReward calls report 0 without a request. If the activity is destroyed, the dialog
     * is skipped but the callback still runs, so a chained sign-in is not lost.
     */
    private void showStepDialog(final Activity activity, int step, final Runnable callback) {
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            stepDialog = new StepRewardDialog(activity, step);
            stepDialog.show();
            // The callback runs before stepDialog is cleared.
            stepDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != callback) {
                        callback.run();
                    }

                    stepDialog = null;
                }
            });

            // Recorded right after show(), before the user closes the dialog.
            PreferenceStore.putBoolean("key_new_user_receive_step_reward" +
                    AppConfig.getUserId(), true);
        } else if (null != callback) {
            callback.run();
        }
    }

    /**
     * Proceeds only when coinLoader is idle and videoLoader reports a pending reward; otherwise it
     * does nothing. With showMode 1, sign-in follows after the step dialog closes, or at once when
     * 0 steps come back. If a step request is already in flight, no callback arrives and no
     * sign-in follows from this call.
     */
    private void checkStepReward(final Activity activity) {
        if (coinLoader.isIdle() && videoLoader.isRewardPending()) {
            requestStepReward(new StepCountCallback() {
                @Override
                public void onStepCount(int count) {
                    if (count > 0) {
                        showStepDialog(activity, count, new Runnable() {
                            @Override
                            public void run() {
                                if (showMode == 1) {
                                    // 有签到弹窗主动触发
                                    showSignDialog(activity);
                                }
                            }
                        });
                    } else {
                        if (showMode == 1) {
                            // 有签到弹窗主动触发
                            showSignDialog(activity);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only triggers the request; what is then shown is left to SignManager.
     */
    private void showSignDialog(Activity activity) {
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            SignManager.getInstance().requestSignInfo();
        }
    }

    /**
     * Busy check used here and by videoLoader through RewardCondition. It is true while coinLoader
     * is loading, while the step dialog is showing, or while any video dialog instance exists.
     */
    @Override
    public boolean test() {
        boolean stepShowing = null != stepDialog && stepDialog.isShowing();
        boolean videoShowing = null != videoDialog;
        return coinLoader.isLoading() || stepShowing || videoShowing;
    }

    /**
     * Reports true only when the server answers code "0" with data.is_show equal to "1". A stored
     * withdraw-success flag for the current user answers false without a request; this method
     * reads that flag but never writes it. Network failure, an empty body or a parse error also
     * yield false.
     */
    public void checkWithdrawSuccess(final RewardStatusCallback callback) {
        if (PreferenceStore.getBoolean("key_new_user_reward_withdraw_success" +
                AppConfig.getUserId(), false)) {
            if (null != callback) {
                callback.onResult(false);
            }
            return;
        }

        String loginToken = AppConfig.getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("lt", loginToken);
        HttpClient.post(ApiUrls.newWithdrawalUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // Stays null unless parsing reaches is_show, and TextUtils.equals(null, "1") is
                // false.
                String isShow = null;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String code = json.optString("code");
                        if (TextUtils.equals("0", code)) {
                            JSONObject dataObj = json.optJSONObject("data");
                            if (null != dataObj) {
                                isShow = dataObj.optString("is_show");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (null != callback) {
                    callback.onResult(TextUtils.equals(isShow, "1"));
                }
            }

            @Override
            public void onFailure(String error) {
                if (null != callback) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Example: a stored "0" returns true and suppresses the dialog, while an empty value or "1"
     * returns false, so the server is asked again.
     */
    private boolean hasDialogCache() {
        String cache = PreferenceStore.getString("new_user_dialog_cache" +
                AppConfig.getUserId(), "");
        if (TextUtils.isEmpty(cache))
            return false;

        // 缓存状态为 0 时不需要弹窗
        return "0".equals(cache);
    }

    /**
     * 判定是否需要弹出新用户弹窗
     *
     * @param callback 回调
     */
    public synchronized void checkDialogNeeded(final DialogDecisionCallback callback) {
        // 无网络、缓存为不弹窗、开关开启或等待加金币时不弹窗
        if (!ConnectionUtils.isConnected(AppGlobals.getContext()) || hasDialogCache()
                || PollingSwitch.isVerifyCodeEnabled()
                || PreferenceStore.getBoolean("new_user_wait_add_coin", false)) {
            // Answers false synchronously, without any request.
            callback.onResult(false);
            return;
        }

        String userId = AppConfig.getUserId();
        // An empty user id answers true at once, without asking the server.
        if (TextUtils.isEmpty(userId)) {
            // 无用户标识时直接弹窗
            callback.onResult(true);
            return;
        }

        String loginToken = AppConfig.getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("lt", loginToken);
        // Example: status "1" caches "1" and answers true, and the next call asks the server
        // again. Status "0" caches "0", so later calls answer false through hasDialogCache with no
        // request. A failure or a non-"0" code answers false.
        HttpClient.post(ApiUrls.newsPersonUrl, params, new HttpCallback() {
            // Kept on the callback so onFailure reports the same default false.
            boolean shouldShow = false;

            @Override
            public void onSuccess(String data) {
                String status = null;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String code = json.optString("code");
                        if (TextUtils.equals("0", code)) {
                            JSONObject dataObj = json.optJSONObject("data");
                            if (null != dataObj) {
                                status = dataObj.optString("status");
                                // The status is cached even when it is neither "0" nor "1".
                                PreferenceStore.putString("new_user_dialog_cache" +
                                        AppConfig.getUserId(), status);
                                // 状态为 1 时弹窗
                                shouldShow = "1".equals(status);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.onResult(shouldShow);
            }

            @Override
            public void onFailure(String error) {
                callback.onResult(shouldShow);
            }
        });
    }

    /**
     * 请求新用户奖励步数
     *
     * @param callback 回调
     */
    private void requestStepReward(final StepCountCallback callback) {
        if (stepRequesting) {
            return;
        }

        String userId = AppConfig.getUserId();
        // Without a user id, or once the step reward is recorded, reports 0 steps without a
        // request.
        if (TextUtils.isEmpty(userId) || PreferenceStore.getBoolean("key_new_user_receive_step_reward" +
                AppConfig.getUserId(), false)) {
            if (null != callback) {
                callback.onStepCount(0);
            }
            return;
        }

        // Set only after the early exits, so they never leave the guard stuck.
        stepRequesting = true;

        Map<String, String> params = new HashMap<>();
        String loginToken = AppConfig.getLoginToken();
        params.put("lt", loginToken);
        params.put("type", "fresh");
        HttpClient.post(ApiUrls.stepAddUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                int receivedStep = 0;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String code = json.optString("code");
                        if (TextUtils.equals("0", code)) {
                            JSONObject dataObj = json.optJSONObject("data");
                            if (null != dataObj) {
                                // getInt throws when add_step is missing or not numeric; the catch
                                // leaves 0, and the guard is still reset below.
                                receivedStep = dataObj.getInt("add_step");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reset before the callback, so a callback that requests again is not blocked.
                stepRequesting = false;
                if (null != callback) {
                    callback.onStepCount(receivedStep);
                }
            }

            @Override
            public void onFailure(String error) {
                if (null != callback) {
                    callback.onStepCount(0);
                }

                // Here the reset comes after the callback, so a request started from inside that
                // callback is ignored.
                stepRequesting = false;
            }
        });
    }

    /**
     * Null, finishing or destroyed counts as unusable. isDestroyed exists only from API 17, so
     * older devices check isFinishing alone.
     */
    private boolean isActivityUnusable(Activity activity) {
        if (null == activity)
            return true;

        return activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /**
     * Lazy singleton with double-checked locking on the class.
     */
    public static NewUserRewardManager getInstance() {
        if (null == instance) {
            synchronized (NewUserRewardManager.class) {
                if (null == instance)
                    instance = new NewUserRewardManager();
            }
        }

        return instance;
    }

    public interface RewardStatusCallback {
        void onResult(boolean show);
    }

    public interface DialogDecisionCallback {
        void onResult(boolean show);
    }

    private interface StepCountCallback {
        /**
         * Receives 0 whenever no steps were granted or the request failed.
         */
        void onStepCount(int step);
    }
}
