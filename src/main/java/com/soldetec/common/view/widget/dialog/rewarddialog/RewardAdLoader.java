/*
 * Each public entry point builds a RewardRequest and SceneInfo and ends by configuring and showing
 * a RewardDialogContract. The exception is loadRewardAd, which shows a sign-in dialog with no
 * material. showFeedReward only builds a scene and delegates to showSceneAd, where
 * resolveDisplayType chooses between loading an ad, showing the dialog without one and a plain
 * toast. The dialog class is picked from the request's gameType, type, extraCoin and forceAdDialog
 * and from the material type. The load callbacks skip showing when an Activity context is
 * finishing or destroyed.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.shadow.branch.AdLoader;
import android.shadow.branch.AdResult;
import android.shadow.branch.exposure.ExposureLimiter;
import android.text.TextUtils;

import com.android.common.util.DisplayUtils;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.AppGlobals;
import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.common.view.dialog.ProgressDialog;
import com.soldetec.business.common.view.dialog.ProgressDialogFactory;
import com.soldetec.business.walk.api.DiaStyleHelper;
import com.soldetec.business.walk.api.FullScreenStyleManager;
import com.soldetec.common.text.TextFormatter;
import com.soldetec.kuailejibu.R;

/**
 * Static entry points that turn a reward request into a scene, load a feed ad for it and show the
 * matching reward dialog. Each path that loads opens a loading spinner before the load starts, and
 * closes it once the load answers. Each dialog gets an AdResult of its own to fill in.
 */
public class RewardAdLoader {
    /**
     * Builds a feed scene from pgType and, when present, gameType, then delegates with reporting
     * off. showSceneAd adds the gameType extra again under the same key.
     */
    public static void showFeedReward(final Context context, final RewardRequest request, final RewardCallback callback) {
        SceneInfo scene = new SceneInfo();
        scene.setPgtype(request.pgType);
        scene.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        if (request != null && !TextUtils.isEmpty(request.gameType)) {
            scene.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, request.gameType);
        }

        showSceneAd(context, scene, false, request, callback);
    }

    /**
     * Fixes the request type to 2 and shows a dialog even when the load fails. As a result, the
     * game reward is displayed with or without an ad.
     */
    public static void showGameReward(final Context context, int goldReward, String gametype, int coinType, final RewardCallback callback) {
        final ProgressDialog progressDialog = ProgressDialogFactory.create(context);
        progressDialog.showLoading();

        final RewardRequest request = new RewardRequest();
        request.coin = goldReward;
        request.totalGolds = AdConfigManager.getInstance().getTotalGold();
        request.totalMoney = AdConfigManager.getInstance().getTotalCash();
        request.type = 2;
        request.coinType = coinType;
        request.gameType = gametype;

        SceneInfo scene = new SceneInfo();
        // Example: "bigxrhb" loads under pgtype "bigxrfl", and every other gametype, null
        // included, loads under "bignormal".
        if ("bigxrhb".equals(gametype)) {
            scene.setPgtype("bigxrfl");
        } else {
            scene.setPgtype("bignormal");
        }

        scene.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, request.gameType);
        scene.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        scene.setUseCacheFirst(request.useCacheFirst);
        // The slot size is the full screen in dp, truncated by the int cast.
        scene.setSlotWidth((int) DisplayUtils.pxToDp(DisplayUtils.getScreenWidth()));
        scene.setSlotHeight((int) DisplayUtils.pxToDp(DisplayUtils.getScreenHeight()));
        AdLoader.loadEmbedded(scene, new AdvMediationListener() {
            @Override
            public boolean onLoad(Object materialObject) {
                return handleMaterial((IEmbeddedMaterial) materialObject);
            }

            @Override
            public void onError(LoadMaterialError error) {
                progressDialog.dismiss();
                // A non-Activity context gets no dialog on error, and the callback is not called.
                if (!(context instanceof Activity)) {
                    return;
                }

                Activity activity = (Activity) context;
                // isDestroyed exists from API 17; on older versions the check short-circuits and
                // only isFinishing counts.
                if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                    return;
                }

                // Without material, the fullscreen dialog is shown with the configured style and
                // an AdResult built from the error.
                RewardDialogContract rewardDialog = new FullscreenRewardDialog(context);
                int rewardStatus = DiaStyleHelper.getDiaStyle();
                rewardDialog.setData(request);
                rewardDialog.setReportEnabled(false);
                rewardDialog.setCallback(callback);
                rewardDialog.setRewardStatus(rewardStatus);
                rewardDialog.showAd(null, new AdResult(error));
            }

            public boolean handleMaterial(IEmbeddedMaterial material) {
                progressDialog.dismiss();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                        return false;
                    }
                
                    RewardDialogContract rewardDialog;
                    int rewardStatus;
                    // A null or template material gets the fullscreen dialog with the configured
                    // style. Any other material gets the double-reward dialog with status 0.
                    if (material == null || material.getMaterialType() == QAZConstants.MATERIAL_TEMPLATE) {
                        rewardDialog = new FullscreenRewardDialog(context);
                        rewardStatus = DiaStyleHelper.getDiaStyle();
                    } else {
                        rewardDialog = new DoubleRewardDialog(context);
                        rewardStatus = 0;
                    }

                    rewardDialog.setData(request);
                    rewardDialog.setReportEnabled(false);
                    rewardDialog.setCallback(callback);
                    rewardDialog.setRewardStatus(rewardStatus);
                    rewardDialog.showAd(material, new AdResult());
                }

                // Returns true also for a non-Activity context, where nothing is shown; it returns
                // false only for a finishing or destroyed Activity.
                return true;
            }
        });
    }

    public static void showRewardAd(final Context context, final RewardRequest request, final RewardResultListener listener) {
        final ProgressDialog progressDialog = ProgressDialogFactory.create(context);
        progressDialog.showLoading();

        SceneInfo scene = new SceneInfo();
        scene.setPgtype(request.pgType);
        scene.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, request.gameType);
        scene.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        scene.setUseCacheFirst(request.useCacheFirst);
        scene.setSlotWidth((int) DisplayUtils.pxToDp(DisplayUtils.getScreenWidth()));
        scene.setSlotHeight((int) DisplayUtils.pxToDp(DisplayUtils.getScreenHeight()));
        // Forwards each dialog result to the listener and ignores closing, so the listener hears
        // only results and the ad-shown event.
        RewardCallback callback = new RewardCallback() {
            @Override
            public void onRewardResult(AdResult result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }

            @Override
            public void onClosed() {
            }
        };
        AdLoader.loadEmbedded(scene, new AdvMediationListener() {
            @Override
            public boolean onLoad(Object materialObject) {
                return handleMaterial((IEmbeddedMaterial) materialObject);
            }

            @Override
            public void onError(LoadMaterialError error) {
                progressDialog.dismiss();
                if (listener != null) {
                    // A failed load shows no dialog and reports through RewardLimitHelper with 0
                    // as its first argument.
                    listener.onResult(RewardLimitHelper.getRewardResult(0, error));
                }
            }

            public boolean handleMaterial(IEmbeddedMaterial material) {
                progressDialog.dismiss();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                        return false;
                    }

                    // Unlike createRewardView, this ignores material type and extraCoin and leaves
                    // the reward status unset.
                    RewardDialogContract rewardDialog = createDialogByType(context, request, 0);
                    rewardDialog.setData(request);
                    rewardDialog.setReportEnabled(false);
                    rewardDialog.setCallback(callback);
                    rewardDialog.showAd(material, new AdResult());
                    // onAdShow fires only after a dialog was shown, so it never fires for a
                    // non-Activity context.
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                return true;
            }
        });
    }

    /**
     * No ad is loaded here. The context is cast to Activity unconditionally, so it must be one. A
     * finishing or destroyed Activity gets only onClosed, so the caller is still told the flow
     * ended.
     */
    public static void loadRewardAd(Context context, RewardRequest request, boolean reportEnabled, SignRewardDialog.SignRewardListener rewardListener) {
        Activity activity = (Activity) context;
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            if (rewardListener != null) {
                rewardListener.onClosed();
            }

            return;
        }

        SignRewardDialog dialog = new SignRewardDialog(context)
                .setDoubled(reportEnabled)
                .setRewardText(request.signDay, request.coin, request.coinType)
                .setTotalGolds(AdConfigManager.getInstance().getTotalGold(), AdConfigManager.getInstance().getTotalCash());
        dialog.setListener(rewardListener);
        // The cast to IEmbeddedMaterial tells the compiler which showMaterial overload takes the
        // null.
        dialog.showMaterial((IEmbeddedMaterial) null);
    }

    public static void showSceneAd(final Context context, SceneInfo scene, final boolean reportEnabled, final RewardRequest request, final RewardCallback callback) {
        final ProgressDialog progressDialog = ProgressDialogFactory.create(context);
        progressDialog.showLoading();

        if (request != null && !TextUtils.isEmpty(request.gameType)) {
            scene.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, request.gameType);
        }

        // request is read unconditionally from here on, so callers must pass a non-null one.
        scene.setUseCacheFirst(request.useCacheFirst);
        scene.setSlotWidth((int) DisplayUtils.pxToDp(DisplayUtils.getScreenWidth()));
        scene.setSlotHeight((int) DisplayUtils.pxToDp(DisplayUtils.getScreenHeight()));
        // skipAd overrides the limit result. For example, a blocked "popdraw" request with type 3
        // would give 3, the toast, but with skipAd it shows the dialog without an ad.
        int displayType = resolveDisplayType(request);
        if (request.skipAd) {
            displayType = 2;
        }

        if (displayType == 1) {
            AdLoader.loadEmbedded(scene, new AdvMediationListener() {
                @Override
                public boolean onLoad(Object materialObject) {
                    return handleMaterial((IEmbeddedMaterial) materialObject);
                }

                @Override
                public void onError(LoadMaterialError error) {
                    progressDialog.dismiss();
                    if (!(context instanceof Activity)) {
                        return;
                    }

                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                        return;
                    }
                    
                    // A failed load still shows a dialog with null material, which gives
                    // RewardResultHandler for special types and the fullscreen dialog otherwise.
                    RewardDialogContract rewardDialog = createRewardView(context, null, reportEnabled, request, callback);
                    rewardDialog.showAd(null, new AdResult(error));
                }

                public boolean handleMaterial(IEmbeddedMaterial material) {
                    progressDialog.dismiss();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                            return false;
                        }
    
                        RewardDialogContract rewardDialog = createRewardView(context, material, reportEnabled, request, callback);
                        rewardDialog.showAd(material, new AdResult());
                    }

                    return true;
                }
            });
        } else if (displayType == 3) {
            // Toast-only path: the spinner closes, no dialog is created and the callback is never
            // called. The toast formats the request's coin into the common gold tip.
            progressDialog.dismiss();
            if (request != null) {
                ToastUtils.show(TextFormatter.format(AppGlobals.getContext().getResources().getString(R.string.common_gold_reward_tip, String.valueOf(request.coin))));
            }
        } else {
            // Shows the dialog without an ad, using an AdResult built from a null error.
            progressDialog.dismiss();
            RewardDialogContract rewardDialog = createRewardView(context, null, reportEnabled, request, callback);
            rewardDialog.showAd(null, new AdResult((LoadMaterialError) null));
        }
    }

    /**
     * Precedence: extraCoin > 0 always gives the surprise dialog. Next, special types without a
     * template material get the type-based dialog when material exists and RewardResultHandler when
     * it does not. Everything else gets the fullscreen dialog. Only the fullscreen case gets a
     * non-zero reward status.
     */
    private static RewardDialogContract createRewardView(Context context, IEmbeddedMaterial material, boolean reportEnabled, RewardRequest request, RewardCallback callback) {
        RewardDialogContract rewardDialog;
        int rewardStatus = 0;
        if (request.extraCoin > 0) {
            rewardDialog = new SurpriseRewardDialog(context);
        } else {
            // Example: "poptask" with non-template material gets createDialogByType; with no
            // material it gets RewardResultHandler; with a template material it falls through to
            // the fullscreen dialog.
            if ((material == null || material.getMaterialType() != QAZConstants.MATERIAL_TEMPLATE) && isSpecialType(request)) {
                if (material != null) {
                    rewardDialog = createDialogByType(context, request, 0);
                } else {
                    rewardDialog = new RewardResultHandler();
                }
            } else {
                // Only this branch reads the configured dialog style; every other dialog gets
                // status 0.
                rewardStatus = DiaStyleHelper.getDiaStyle();
                rewardDialog = new FullscreenRewardDialog(context);
            }
        }

        rewardDialog.setData(request);
        rewardDialog.setReportEnabled(reportEnabled);
        rewardDialog.setCallback(callback);
        rewardDialog.setRewardStatus(rewardStatus);
        return rewardDialog;
    }

    // 1: load an ad, 2: show the dialog without an ad, 3: only show a toast
    private static int resolveDisplayType(RewardRequest request) {
        // A null request keeps type 0 and an empty gametype, which matches no rule below and
        // yields 1.
        int adType = 0;
        String gametype = "";
        if (request != null) {
            adType = request.type;
            gametype = request.gameType;
        }

        String scene = ExposureLimiter.defaultScene;
        // These three gametype and type pairs are checked against the secondary exposure scene,
        // and "poptask" against the default one.
        if (("bigbsdh".equals(gametype) && 15 == adType)
                || ("popdraw".equals(gametype) && 3 == adType)
                || ("bigjdbs2".equals(gametype) && 3 == adType)
                ) {
            scene = ExposureLimiter.secondaryScene;
        }

        // Only these four cases are limited; any other request loads an ad even when exposure is
        // exhausted.
        if ("poptask".equals(gametype)
                || ("popdraw".equals(gametype) && 3 == adType)
                || ("bigjdbs2".equals(gametype) && 3 == adType)
                || ("bigbsdh".equals(gametype) && 15 == adType)) {
            if (!ExposureLimiter.isAllowed(gametype, scene)) {
                // Example: when "bigbsdh" with type 15 is blocked, only a toast shows (3); when
                // "poptask" is blocked, the dialog shows without an ad (2).
                if ("bigbsdh".equals(gametype)
                        || "popdraw".equals(gametype)
                        || "bigjdbs2".equals(gametype)) {
                    return 3;
                } else {
                    return 2;
                }
            }
        }

        return 1;
    }

    private static RewardDialogContract createDialogByType(Context context, RewardRequest request, int adType) {
        // The adType argument is passed straight to the style lookup, and both callers here pass
        // 0.
        int dialogType = FullScreenStyleManager.getStyleType(request.gameType, adType);
        // Style 2 selects AltRewardDialog, and any other value selects RewardDialog2.
        if (dialogType == 2) {
            return new AltRewardDialog(context);
        }
        return new RewardDialog2(context);
    }

    private static boolean isSpecialType(RewardRequest request) {
        // forceAdDialog short-circuits the rest. "bigjdbs2" and "popdraw" count only with type 3,
        // while the other names count for any type. equals is case-sensitive, so each listed
        // spelling matches only itself.
        return request.forceAdDialog
                || "bigtongyong1".equals(request.gameType)
                || (request.type == 3 && (("bigjdbs2".equals(request.gameType)) || "popdraw".equals(request.gameType)))
                || "bigbsdh".equals(request.gameType)
                || "poptask".equals(request.gameType)
                || "bigqiandao".equals(request.gameType)
                || "popgetpoint".equals(request.gameType)
                || "biglxsy".equals(request.gameType)
                || "popddkt".equals(request.gameType)
                || "popmryd".equals(request.gameType)
                || "bigcjfh".equals(request.gameType)
                || "bigtongyong2".equals(request.gameType)
                || "bigtongyong3".equals(request.gameType)
                || "bigtongyong4".equals(request.gameType)
                || "bigxyqp2".equals(request.gameType)
                || "bigksprw".equals(request.gameType)
                || "Bigbsdh".equals(request.gameType)
                || "bigtongyong5".equals(request.gameType);
    }
}
