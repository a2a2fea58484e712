/*
 * A two-step callback: onAdShow when the ad appears, then onResult with the final ad result.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.shadow.branch.AdResult;

public interface RewardResultListener {
    void onAdShow();

    void onResult(AdResult adResult);
}
