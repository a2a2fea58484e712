/*
 * Builds RewardRequest objects and shows reward dialogs for the walk screens, usually followed by
 * a rewarded video and a second, doubled dialog. Most flows run in the same order: show a first
 * dialog, load a rewarded video when it closes, fetch walk data with a reward key id on a code 0
 * result, then show a scene dialog with the returned coin and gold. The current coin and cash
 * totals are read from GoldInfoManager each time a request is built. Several displays report a
 * scene or entry event through ActivityReporter.
 */
package com.soldetec.business.walk.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardVideoCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.text.TextUtils;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.utils.RewardFlags;
import com.soldetec.business.walk.api.WalkDataApi;
import com.soldetec.business.walk.view.bean.WalkProgress;
import com.soldetec.business.walk.view.bean.WalkRecord;
import com.soldetec.common.view.widget.dialog.rewarddialog.BubbleRewardDialog;
import com.soldetec.common.view.widget.dialog.rewarddialog.OfflineRewardDialog;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardAdLoader;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardCallback;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardCallbackAdapter;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardDialog;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardRequest;

import java.util.List;

public class RewardDialogHelper {
    /**
     * coin is sent as coin, gold (supc) as extraCoin and type as index. getType picks the dialog: 1
     * to 3 show a bubble dialog and 4 shows a scene dialog. Any other value shows and reports
     * nothing.
     */
    public static void showRewardDialog(Activity activity, int coin, int gold, int type, int subType, WalkRecord record) {
        // Returns before building anything when there is no record or the activity is finishing,
        // so neither a dialog nor a report happens.
        if(record == null || activity.isFinishing()) return;
        RewardRequest request = new RewardRequest();
        request.coin = coin;
        request.extraCoin = gold;
        request.totalGolds = GoldInfoManager.getInstance().getCoin();
        request.totalMoney = GoldInfoManager.getInstance().getCash();
        request.index = type;
        String sceneId;
        // The record's type picks the branch; the type argument only becomes request.index, which
        // showBubbleDialog checks for negative values.
        switch (record.getType()) {
            case 1:
                sceneId = "1000016";
                showBubbleDialog(activity, subType, request, record.getType());
                break;

            case 2:
                sceneId = "1000015";
                showBubbleDialog(activity, subType, request, record.getType());
                break;

            case 3:
                sceneId = "1000017";
                showBubbleDialog(activity, subType, request, record.getType());
                break;

            case 4:
                // 15 when the step count reaches the polling_max_step_exchange threshold (default
                // 5000), otherwise 4. For example, 5000 gives 15 and 4999 gives 4.
                request.type = record.getStep() >= PreferenceStore.getInt("polling_max_step_exchange", 5000) ? 15 : 4;
                request.rewardAmount = record.getStep();
                // targetSteps receives the record type, which is always 4 in this branch.
                request.targetSteps = record.getType();
                request.pgType = "bignormal";
                request.gameType = "bigbsdh";
                sceneId = "1000019";
                // Closing this dialog plays a video with reward key id "4" and no doubling, then
                // reports a click on scene 1000019.
                showDialog(activity, request, new RewardCallbackAdapter(){
                    @Override
                    public void onRewardResult(AdResult result) {
                        WalkDataApi.reportWalkClick(activity, result.detail, result.rewarded);
                    }

                    @Override
                    public void onClosed() {
                        RewardDialogHelper.playAdAndReward(activity, "rewardvideonormal", "rewardvideoxyqp", "Bigbsdh", "4", false);
                        ActivityReporter.reportActivity("1000019", "page", "", "", "", "click");
                    }
                });
                break;

            default:
                sceneId = "";
                break;
        }
        // The show event is reported after the dialog call, and only for the four known record
        // types.
        if (!TextUtils.isEmpty(sceneId)) {
            ActivityReporter.reportActivity(sceneId, "page", "", "", null, "show");
        }
    }

    /**
     * coin carries the caller's subType, and gold carries the bubble type, which becomes the
     * reward key id of the follow-up video.
     */
    private static void showBubbleDialog(Activity activity, int coin, RewardRequest request, int gold) {
        // A subType of 2 or a negative index skips the bubble styles and shows the game reward
        // directly. Closing it plays the same follow-up video as the bubble path.
        if (coin == 2 || request.index < 0) {
            RewardAdLoader.showGameReward(activity, request.coin, "bigxyqp", request.index, new RewardCallbackAdapter() {
                @Override
                public void onRewardResult(AdResult result) {
                    WalkDataApi.reportWalkClick(activity, result.detail, result.rewarded);
                }

                @Override
                public void onClosed() {
                    RewardDialogHelper.playAdAndReward(activity, "rewardvideonormal", "rewardvideoxyqp", "bigxyqp2", String.valueOf(gold), true);
                }
            });
            return;
        }

        // The style defaults to 3, the hand box. A stored value outside 1 to 3 creates the dialog
        // but never shows it, though the listener below is still attached.
        int style = PreferenceStore.getInt("polling_bubble_reward_dialog_style", 3);
        BubbleRewardDialog dialog = new BubbleRewardDialog(activity);
        switch (style) {
            case 1:
                dialog.showRedPackageBox(request).show();
                break;

            case 2:
                dialog.showCardBox(request).show();
                break;

            case 3:
                dialog.showHandBox(request).show();
                break;
        }
        // Closing the bubble plays a video whose reward key id becomes gold plus "d", because
        // showDouble is true; for example, bubble type 2 gives "2d".
        dialog.setRewardListener(new RewardCallbackAdapter(){
            @Override
            public void onClosed() {
                 RewardDialogHelper.playAdAndReward(activity, "rewardvideonormal", "rewardvideoxyqp", "bigxyqp2", String.valueOf(gold), true);
            }
        });
    }

    public static void showLxsyDialog(Activity activity, int type, String fromPath) {
        // A type of zero or less means there is nothing to show.
        if(type <= 0 || activity.isFinishing()) return;
        OfflineRewardDialog dialog = new OfflineRewardDialog(activity);
        dialog.bindData(type, fromPath);
        dialog.setClaimListener(new OfflineRewardDialog.OnClaimListener() {
            @Override
            public void onClaim() {
                // Claiming plays a video with reward key id "7" and no "d" suffix.
                RewardDialogHelper.playAdAndReward(activity, "rewardvideonormal", "rewardvideolxsy", "biglxsy", String.valueOf(7), false);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RewardFlags.lxsyShowing = false;
            }
        });
        dialog.show();
        // The flag is set after show() and cleared by the dismiss listener, so it is true while
        // the dialog is up.
        RewardFlags.lxsyShowing = true;
        ActivityReporter.reportActivity("1700001", "entry", "", "", "", "show");
    }

    public static void showJdbsDialog(Activity activity, int coin, final String type, final WalkDataApi.WalkDataCallback callback) {
        // First stage: a single-reward dialog (type 11, gameType bigjdbs) with no extra gold.
        showJdbsRewardDialog(activity, coin, 0, false, type, new RewardCallbackAdapter() {
            @Override
            public void onRewardResult(AdResult result) {
                WalkDataApi.reportWalkClick(activity, result.detail, result.rewarded);
            }

            @Override
            public void onClosed() {
                // Follows the same steps as playAdAndReward, but fetches with the fixed key "5d"
                // and forwards the walk data to the caller's callback before showing the doubled
                // dialog.
                RewardVideoLoader.loadRewardVideo(activity, "rewardvideonormal", "rewardvideojdbs", "bigjdbs2", new RewardVideoCallback(){
                    @Override
                    public void onResult(AdResult result) {
                        if (result.code == 0) {
                            WalkDataApi.fetchWalkData("5d", result.detail, new WalkDataApi.WalkDataCallback(){
                                @Override
                                public void onWalkData(int coin, int gold, int subGold, int status, List<WalkProgress> list) {
                                    if(callback != null) {
                                        callback.onWalkData(coin, gold, subGold, status, list);
                                    }
                                    // The doubled dialog gets a null callback, so the chain ends
                                    // there.
                                    showJdbsRewardDialog(activity, coin, gold, true, type, null);
                                }
                            });
                            return;

                        }
                        // A non-zero code only shows a toast. Codes 1, 5 and 4 each have their own
                        // message, and any other code gets a generic one.
                        if (result.code == 1) {
                            ToastUtils.show("视频播放异常，请稍后重试");
                            return;
                        }
                        if (result.code == 5) {
                            ToastUtils.show("您当前观看视频达到上限");
                            return;
                        }
                        if (result.code == 4) {
                            ToastUtils.show("今日机会已用完");
                            return;
                        }
                        ToastUtils.show("视频不见了，请下次再试");
                    }
                });
            }
        });
    }

    private static void showJdbsRewardDialog(Activity activity, int coin, int gold, boolean showDouble, String type, RewardCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        RewardRequest request = new RewardRequest();
        // showDouble true gives type 3, gameType bigjdbs2 and doubleReward; false gives type 11,
        // gameType bigjdbs and singleReward.
        request.type = showDouble ? 3 : 11;
        request.pgType = "bignormal";
        request.gameType = showDouble ? "bigjdbs2" : "bigjdbs";
        request.singleReward = !showDouble;
        request.doubleReward = showDouble;
        request.coin = coin;
        request.extraCoin = gold;
        request.totalGolds = GoldInfoManager.getInstance().getCoin();
        request.totalMoney = GoldInfoManager.getInstance().getCash();
        // The caller's type string travels in extraTag.
        request.extraTag = type;
        showDialog(activity, request, callback);
    }

    public static void showSceneDialog(Activity activity, String pageType, String sceneKey, int coin, int gold, boolean showDouble, RewardCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        RewardRequest request = new RewardRequest();
        // Unlike the jdbs dialog, singleReward is left unset here, and the single case uses type
        // 0.
        request.type = showDouble ? 3 : 0;
        request.pgType = pageType;
        request.gameType = sceneKey;
        request.doubleReward = showDouble;
        request.coin = coin;
        request.extraCoin = gold;
        request.totalGolds = GoldInfoManager.getInstance().getCoin();
        request.totalMoney = GoldInfoManager.getInstance().getCash();
        showDialog(activity, request, callback);
    }

    private static void showDialog(Activity activity, RewardRequest request, RewardCallback callback) {
        if (request == null || activity.isFinishing()) {
            return;
        }
        // The ad placement takes its page type from the request and always uses the feed slot
        // type.
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype(request.pgType);
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        RewardAdLoader.showSceneAd(activity, sceneInfo, true, request, callback);
    }

    public static void playAdAndReward(final Activity activity, String pageId, String rewardKey, final String adKey, final String rewardKeyId, final boolean showDouble) {
        RewardVideoLoader.loadRewardVideo(activity, pageId, rewardKey, adKey, new RewardVideoCallback() {
            @Override
            public void onResult(AdResult adResult) {
                if (adResult.code == 0) {
                    // The reward key id gains a "d" suffix when showDouble is set; for example,
                    // "4" stays "4" without it and "3" becomes "3d" with it.
                    WalkDataApi.fetchWalkData(showDouble ? rewardKeyId + "d" : rewardKeyId, adResult.detail, new WalkDataApi.WalkDataCallback(){
                        @Override
                        public void onWalkData(int coin, int gold, int subGold, int status, List<WalkProgress> list) {
                            // The follow-up dialog is always shown as doubled, with page type
                            // bignormal and the ad key as its game type, whatever showDouble was.
                            RewardDialogHelper.showSceneDialog(activity, "bignormal", adKey, coin, gold, true, null);
                        }
                    });
                    return;
                }
                // Non-zero codes map to the same toasts as in showJdbsDialog, with a generic
                // message for unlisted codes.
                if (adResult.code == 1) {
                    ToastUtils.show("视频播放异常，请稍后重试");
                    return;
                }
                if (adResult.code == 5) {
                    ToastUtils.show("您当前观看视频达到上限");
                    return;
                }
                if (adResult.code == 4) {
                    ToastUtils.show("今日机会已用完");
                    return;
                }
                ToastUtils.show("视频不见了，请下次再试");
            }
        });
    }

    public static Dialog createRewardDialog(Context context, int coin, int gold) {
        RewardRequest request = new RewardRequest();
        request.coin = coin;
        request.extraCoin = gold;
        request.totalGolds = GoldInfoManager.getInstance().getCoin();
        request.totalMoney = GoldInfoManager.getInstance().getCash();
        // The check runs after the request is built. Non-Activity contexts skip it, and a
        // finishing Activity yields null instead of a dialog, so callers must handle null.
        if(context instanceof Activity && ((Activity)context).isFinishing()) return null;
        RewardDialog dialog = RewardDialog.create(context, request);
        dialog.show();
        return dialog;
    }
}
