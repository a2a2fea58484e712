/*
 * Starts endless decorative animations on a view and returns them so callers can cancel them. Each
 * one stops itself at a repeat boundary once the view is no longer visible, and it then restores
 * the view's transform.
 */
package com.soldetec.business.taskcenter.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.soldetec.business.utils.DensityUtils;

public class TaskAnimator {
    /**
     * 开始浮动动画
     */
    public static ObjectAnimator startFloating(final View view) {
        float d = view.getTranslationY();
        // base is an int, so base / 2 uses integer division. If dp2px(5) gives 15 pixels, the
        // keyframes are offsets 0, -15, 0, -7, 0, -7, 0 from the starting translation.
        int base = DensityUtils.dp2px(5);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{d, d - base, d, d - base / 2, d, d - base / 2, d});
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Visibility is checked only when a 2000 ms cycle wraps, so a hidden view can
                // finish its current cycle before the animation stops.
                if (view.getVisibility() != View.VISIBLE) {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also runs after cancel, and it resets both translations to 0
                // rather than to the starting value d.
                view.setTranslationX(0);
                view.setTranslationY(0);
            }
        });
        animator.start();
        return animator;
    }

    /**
     * 开始脉冲动画
     */
    public static AnimatorSet startPulse(final View view) {
        // Scales both axes from 1.0 up to 1.1 and back again in each 1200 ms cycle.
        return animateScale(view, new float[]{1.0f, 1.1f, 1.0f}, new float[]{1.0f, 1.1f, 1.0f});
    }

    private static AnimatorSet animateScale(final View view, float[] scaleX, float[] scaleY) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY);
        // The visibility check and the reset to scale 1 are attached to animatorX only; the check
        // cancels the whole set.
        animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (view.getVisibility() != View.VISIBLE) {
                    animatorSet.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1);
                view.setScaleY(1);
            }
        });
        animatorX.setDuration(1200);
        animatorY.setDuration(1200);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        // play(...).with(...) starts both axes together, so the X and Y keyframes stay in step.
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
        return animatorSet;
    }

}
