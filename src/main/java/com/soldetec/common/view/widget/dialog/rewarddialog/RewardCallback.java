/*
 * Receives a reward dialog's ad result and a separate closed notification.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.shadow.branch.AdResult;

public interface RewardCallback {
    void onRewardResult(AdResult adInfo);

    void onClosed();
}
