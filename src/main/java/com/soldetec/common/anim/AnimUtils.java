/*
 * Builds scale animators that change X and Y together. createScaleAnimator and its alias
 * createAnimator return an animator that is not started, loops back and forth forever, and
 * overshoots by the given tension. startScaleAnimation runs through a list of scales, starts at
 * once and returns the animator so the caller can cancel it.
 */
package com.soldetec.common.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Scale animations of reward buttons and packets.
 */
public class AnimUtils {

    /**
     * Scales from "from" to "to", overshooting by tension, and repeats back and forth.
     */
    public static ObjectAnimator createScaleAnimator(View view, float from, float to, float tension, long duration) {
        // One animator drives both scale axes, so the view keeps its aspect ratio.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
        // A larger tension makes the scale overshoot "to" further before it settles.
        animator.setInterpolator(new OvershootInterpolator(tension));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE plays each second cycle backwards, so the view swings from→to→from without
        // jumping.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }

    public static ObjectAnimator createAnimator(View view, float from, float to, float tension, long duration) {
        // The same animator under another name, not started either.
        return createScaleAnimator(view, from, to, tension, duration);
    }

    /**
     * A repeating pulse through the given scales.
     */
    public static ObjectAnimator startScaleAnimation(View view, long duration, float... scales) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scales),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scales));
        animator.setDuration(duration);
        // Repeats in the default restart mode, so each cycle begins again at the first scale. A
        // list such as 1f, 1.1f, 1f pulses without a visible jump.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }
}
