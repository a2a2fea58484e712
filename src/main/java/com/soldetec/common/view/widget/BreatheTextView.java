/*
 * Runs a looping scale pulse on a text view. startBreathe creates the animator once through
 * ViewAnimUtils and restarts it if stopped; stopBreathe cancels it and snaps the scale back.
 */
package com.soldetec.common.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.soldetec.common.anim.ViewAnimUtils;

/**
 * A button text that breathes (grows and shrinks slowly) while it asks to be tapped.
 */
public class BreatheTextView extends TextView {
    private ObjectAnimator animator;

    public BreatheTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startBreathe() {
        if (animator == null) {
            // The scale goes from 1 to 1.08 and back to 1 over 800 ms; later calls reuse this
            // animator.
            animator = ViewAnimUtils.startBreathAnimation(this, 800, 1f, 1.08f, 1f);
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopBreathe() {
        if (animator != null) {
            animator.cancel();
        }
        // cancel leaves the scale wherever the pulse was, so it is set back to 1 here.
        setScaleX(1f);
        setScaleY(1f);
    }
}
