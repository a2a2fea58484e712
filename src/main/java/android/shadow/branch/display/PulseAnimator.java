/*
 * Runs an endless scale pulse on a view, growing both axes together from 1 to 1.1 and back over
 * each 800 ms cycle until stopPulse cancels it. The single AnimatorSet field also acts as the
 * running flag: while it is set, further start calls do nothing. stopPulse clears it, so the next
 * start builds fresh animators, possibly for another view.
 */
package android.shadow.branch.display;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class PulseAnimator {

    private AnimatorSet animatorSet;

    public void startPulse(View view) {
        startScalePulse(view, new float[]{1f, 1.1f, 1f}, new float[]{1f, 1.1f, 1f});
    }

    /**
     * Returns without effect if the view or either keyframe array is null; each array holds the
     * keyframe values for one axis.
     */
    public void startScalePulse(final View view, float[] xVals, float[] yVals) {
        if (view == null || xVals == null || yVals == null) {
            return;
        }

        // Only the first call after construction or after stopPulse builds animators; later calls
        // are ignored even with a different view or different values.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, xVals);
            final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, yVals);
            // Resetting scale on end means a cancel mid-cycle, say at 1.05, does not leave the
            // view enlarged.
            scaleXAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setScaleX(1f);
                }
            });

            scaleYAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setScaleY(1f);
                }
            });

            scaleXAnim.setDuration(800);
            scaleYAnim.setDuration(800);
            // With INFINITE repeats and RESTART, each cycle replays 1 to 1.1 to 1, so the set
            // never ends by itself.
            scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleXAnim.setRepeatMode(ValueAnimator.RESTART);
            scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnim.setRepeatMode(ValueAnimator.RESTART);

            animatorSet.play(scaleXAnim).with(scaleYAnim);
            animatorSet.start();
        }
    }

    public void stopPulse() {
        if (animatorSet != null) {
            animatorSet.cancel();
            // Clearing the field is what lets a later startPulse create a new set.
            animatorSet = null;
        }
    }
}
