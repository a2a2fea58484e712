/*
 * Shows a reward dialog, a variant of RewardDialog2 with its own double-reward fullscreen layout.
 * A DoubleButton dismisses the dialog and notifies the inherited callback. The inherited material
 * view's action button is hidden, and each data bind also stamps a fixed multiple text onto the
 * button.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.view.View;

import com.soldetec.common.view.widget.DoubleButton;
import com.soldetec.kuailejibu.R;

public class DoubleRewardDialog extends RewardDialog2 {
    DoubleButton closeButtonDouble;

    public DoubleRewardDialog(Context context) {
        super(context);
        closeButtonDouble = (DoubleButton) findViewById(R.id.double_reward);
        closeButtonDouble
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (callback != null) {
                            callback.onClosed();
                        }
                    }
                });
        if (materialView.getActionButton() != null) {
            materialView.getActionButton().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setData(RewardRequest data) {
        super.setData(data);

        // Runs after super.setData, so the parent binds the request first and the button text is
        // then reset to this fixed literal on every bind.
        closeButtonDouble.setMultiple("2~10");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_reward_fullscreen_double;
    }
}
