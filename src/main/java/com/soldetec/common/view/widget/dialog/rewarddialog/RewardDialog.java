/*
 * Shows a fullscreen, non-cancellable extra-reward dialog around an ExtraRewardView that is filled
 * from a RewardRequest and animated on show. The view's callbacks report a click or a show; a
 * click dismisses the dialog and a show reveals the close button. A static field tracks the dialog
 * made most recently through create and is cleared when that same dialog is dismissed.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.soldetec.business.report.ActivityReporter;
import com.soldetec.common.event.EventDispatcher;
import com.soldetec.common.view.widget.ExtraRewardView;
import com.soldetec.kuailejibu.R;

public class RewardDialog extends Dialog {
    private Context context;
    private ImageView closeButton;
    private ExtraRewardView rewardView;
    /**
     * Points at the most recent dialog made by create; dialogs built with the constructor alone
     * never set it.
     */
    private static RewardDialog instance;


    public RewardDialog(Context context) {
        super(context, R.style.Dialog_Black_Fullscreen);
        initView(context);
        setFullScreen();
        // Back presses and outside touches do nothing, so only the close button and the reward
        // click can dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView(Context context) {
        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.extra_reward_dialog, null);
        setContentView(v);

        closeButton = v.findViewById(R.id.img_close);
        rewardView = v.findViewById(R.id.red_packet_view);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardDialog.this.dismiss();
            }
        });

        // A click reports "1010200" with click and dismisses. A show reveals the close button and
        // reports show, without dismissing.
        rewardView.setOnViewActionCallback(new ExtraRewardView.OnViewActionCallback() {
            @Override
            public void onRewardClick() {
                ActivityReporter.reportActivity(
                        "1010200", "entry", "1", "click"
                );

                RewardDialog.this.dismiss();
            }

            @Override
            public void onRewardShown() {
                closeButton.setVisibility(View.VISIBLE);
                ActivityReporter.reportActivity(
                        "1010200", "entry", "1", "show"
                );

            }
        });
    }

    public static RewardDialog create(Context context, RewardRequest request) {
        // Replaces any earlier reference without dismissing the earlier dialog.
        instance = new RewardDialog(context);
        instance.setRewardInfo(request);
        return instance;
    }

    public void setRewardInfo(RewardRequest request) {
        rewardView.setRewardInfo(request);
    }

    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        // The event is sent with a null payload after super.show, and the reward animation starts
        // once the dialog is on screen.
        EventDispatcher.getInstance().dispatch("surprise_redpacket", null);
        rewardView.playAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the field only when it still points at this dialog, so dismissing an older dialog
        // keeps a newer one's reference.
        if (instance == this) {
            instance = null;
        }
    }
}
