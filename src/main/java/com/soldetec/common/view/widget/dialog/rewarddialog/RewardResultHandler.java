/*
 * Shows a reward as a toast instead of a dialog: setData stores the request, setCallback stores
 * the receiver, and showAd shows the reward text, then passes the ad result on with the material's
 * value info attached. setData must come before showAd, because the tip is built from the stored
 * request.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.content.res.Resources;
import android.shadow.branch.AdResult;
import android.text.TextUtils;

import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.business.AppGlobals;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.common.utils.TipTextUtils;
import com.soldetec.kuailejibu.R;

public class RewardResultHandler implements RewardDialogContract {
    private RewardCallback listener;
    private RewardRequest rewardInfo;

    @Override
    public void showAd(IEmbeddedMaterial material, AdResult result) {
        // The toast is shown even when no callback is set; only the result hand-off depends on the
        // listener.
        String rewardTip = buildRewardTip(AppGlobals.getContext(), rewardInfo);
        ToastUtils.show(TipTextUtils.format(rewardTip));
        if (listener != null) {
            // detail is always overwritten, and becomes null when no material was passed.
            result.detail = material != null ? material.getAdValueParamInfo() : null;
            listener.onRewardResult(result);
        }
    }

    @Override
    public void setData(RewardRequest rewardRequest) {
        rewardInfo = rewardRequest;
    }

    @Override
    public void setCallback(RewardCallback callback) {
        listener = callback;
    }

    @Override
    public void setRewardStatus(int reward) {

    }

    @Override
    public void setReportEnabled(boolean reportEnabled) {

    }

    private String buildRewardTip(Context context, RewardRequest rewardRequest) {
        // A non-empty explicit tip wins over the generated text. Otherwise, with coin 50 and
        // dogFood 0, the last branch picks the gold-only string with 50. Gold-only is also the
        // fallback when both amounts are zero.
        if (!TextUtils.isEmpty(rewardRequest.rewardTip)) {
            return rewardRequest.rewardTip;
        }
        Resources resources = context.getResources();
        String tip;
        if (rewardRequest.coin > 0 && rewardRequest.dogFood > 0) {
            tip = resources.getString(R.string.gold_and_dogfood_reward_tip, rewardRequest.coin, rewardRequest.dogFood);
        } else if (rewardRequest.dogFood > 0) {
            tip = resources.getString(R.string.dogfood_reward_tip, rewardRequest.dogFood);
        } else {
            tip = resources.getString(R.string.gold_reward_tip, rewardRequest.coin);
        }
        return tip;
    }
}
