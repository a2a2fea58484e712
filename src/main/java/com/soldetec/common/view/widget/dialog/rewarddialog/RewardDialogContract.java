/*
 * Defines the calls a reward dialog accepts: reward data, a result callback, a reporting switch, a
 * reward status, and an ad material to render and show.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.shadow.branch.AdResult;

import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;

public interface RewardDialogContract {

    void setData(RewardRequest data);

    void setCallback(RewardCallback callback);

    void setReportEnabled(boolean reportEnabled);

    void setRewardStatus(int status);

    /**
     * In RewardDialog2 this call also shows the dialog.
     */
    void showAd(IEmbeddedMaterial material, AdResult adInfo);
}
