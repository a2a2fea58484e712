/*
 * Reuses all of RewardDialog2's behaviour and changes only the layout, because the parent inflates
 * whatever getLayoutRes returns.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;

import com.soldetec.kuailejibu.R;

public class AltRewardDialog extends RewardDialog2 {

    public AltRewardDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_reward_fullscreen2;
    }
}
