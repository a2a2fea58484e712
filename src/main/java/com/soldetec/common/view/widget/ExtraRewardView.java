/*
 * Shows a surprise reward panel inflated from view_extra_reward. setRewardInfo fills the coin and
 * extra-coin texts from a RewardRequest. playAnimation scales the whole view in and then reports
 * onRewardShown, and any tap on the view reports onRewardClick. The callback can be set or
 * replaced at any time; each report checks it for null when it fires.
 */
package com.soldetec.common.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldetec.common.view.widget.dialog.rewarddialog.RewardRequest;
import com.soldetec.kuailejibu.R;

/**
 * The surprise red packet: the coins given and the extra coins on top. It pops in, then tells the
 * callback it is shown; a tap on it tells the callback too.
 */
public class ExtraRewardView extends FrameLayout {
    private final TextView coinText;
    private final TextView extraText;
    private OnViewActionCallback callback;

    public ExtraRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this FrameLayout, so the ids below are found among its children.
        inflate(context, R.layout.view_extra_reward, this);
        coinText = findViewById(R.id.tv_coin);
        extraText = findViewById(R.id.tv_extra_coin);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRewardClick();
                }
            }
        });
    }

    public void setOnViewActionCallback(OnViewActionCallback callback) {
        this.callback = callback;
    }

    public void setRewardInfo(RewardRequest request) {
        // A null request leaves both texts as they were.
        if (request == null) {
            return;
        }
        // For coin 100 and extraCoin 50, the two format strings receive 100 and 50.
        coinText.setText(getResources().getString(R.string.extra_reward_coin, request.coin));
        extraText.setText(getResources().getString(R.string.extra_reward_extra_coin, request.extraCoin));
    }

    public void playAnimation() {
        // Grows from 30% to full size on both axes at once.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f, 1f));
        animator.setDuration(400L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onRewardShown();
                }
            }
        });
        animator.start();
    }

    public interface OnViewActionCallback {
        void onRewardClick();

        void onRewardShown();
    }
}
