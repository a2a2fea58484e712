/*
 * Gives onRewardResult an empty body, so subclasses only need to implement onClosed.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.shadow.branch.AdResult;

public abstract class RewardCallbackAdapter implements RewardCallback {

    @Override
    public void onRewardResult(AdResult adInfo) {

    }

}
