package com.soldetec.common.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Breathing and floating hints on reward views.
 */
public class ViewAnimUtils {

    public static ObjectAnimator startBreathAnimation(View view, long duration, float... scales) {
        return AnimUtils.startScaleAnimation(view, duration, scales);
    }

    /** Moves the view up by distance px and back, over and over. */
    public static ObjectAnimator startBounceAnimation(View view, int distance) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, -distance, 0);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }

    public static ObjectAnimator startFloat(View view, int distance) {
        return startBounceAnimation(view, distance);
    }
}
