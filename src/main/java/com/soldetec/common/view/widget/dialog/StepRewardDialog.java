/*
 * A centred, non-cancellable dialog that shows a new-user step reward with a spinning icon behind
 * it. The constructor only stores the step count; the content is built in onCreate, which runs on
 * the first show. One receive button dismisses the dialog and reports the tap. onStop cancels the
 * endless rotation that initViews started.
 */
package com.soldetec.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.report.ActivityReporter;
import com.soldetec.kuailejibu.R;

/**
 * 新人步数奖励弹窗
 */
public class StepRewardDialog extends Dialog {

    private int step;
    private ImageView iconView;
    private TextView stepView;
    private RotateAnimation rotateAnimation;

    /**
     * No views exist yet; findViewById works only after onCreate has run.
     */
    public StepRewardDialog(Context context, int step) {
        super(context, R.style.WeslyDialog);
        this.step = step;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_step_reward);
        initWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        iconView = findViewById(R.id.iv_anim);
        stepView = findViewById(R.id.tv_step);
        // The step is shown as a plain integer with no grouping, for example 5000 shows "5000".
        stepView.setText(String.valueOf(step));
        TextView receive = findViewById(R.id.tv_receive);
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ActivityReporter.reportActivity("1000042", "page", "", "", "", "click");
            }
        });
        startRotation();
    }

    private void startRotation() {
        // Pivots at the icon's centre, with one full turn every 7000 ms at constant speed and a
        // repeat count of -1 so it never ends.
        rotateAnimation = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(7000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        iconView.startAnimation(rotateAnimation);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();

        // Reported after super.show, which on the first call has already run onCreate.
        ActivityReporter.reportActivity("1000042", "page", "", "", "", "show");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the rotation when the dialog stops. The animation was created in onCreate, which
        // runs before any stop.
        rotateAnimation.cancel();
    }
}
