/*
 * Floating badge shown on one sign-day cell. setShown stores the wanted state and applies it at
 * once: showing restarts a TaskAnimator floating animation and makes the view visible, while
 * hiding cancels the animation, resets the offsets and makes the view invisible. Reattaching to a
 * window re-applies the stored state and detaching stops the motion, so a recycled cell comes back
 * in the correct state.
 */
package com.soldetec.business.sign.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soldetec.business.taskcenter.sign.TaskAnimator;
import com.soldetec.kuailejibu.R;

/**
 * 签到Item的Toast
 *
 */
public class SignItemToastView extends RelativeLayout {
    /**
     * Kept so onAttachedToWindow can restore the last requested state.
     */
    private boolean shown;
    private RelativeLayout rootView;
    private ObjectAnimator animator;

    public SignItemToastView(Context context) {
        super(context);
        init(context);
    }

    public SignItemToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }



    private void init(Context context) {
        // Inflates the layout into this view itself as its parent.
        inflate(context, R.layout.sigin_item_toast_view, this);
        rootView = (RelativeLayout) findViewById(R.id.rl_toast_root);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        updateAnimation();
    }

    private void updateAnimation() {
        if (shown) {
            // Cancels the old animator and resets the offsets before starting a new one, so only
            // one animator moves the view and the float starts from rest.
            if (animator != null) {
                setTranslationX(0);
                setTranslationY(0);
                animator.cancel();
            }
            animator = TaskAnimator.startFloating(this);
            setVisibility(VISIBLE);
        } else {
            stopAnimation();
            setVisibility(INVISIBLE);
        }
    }

    public void stopAnimation() {
        // The offsets are reset only if an animator has existed.
        if (animator != null) {
            animator.cancel();
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }
}
