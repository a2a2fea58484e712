package android.shadow.branch.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The countdown close button of the ad dialogs, under the names each dialog calls. GDT ads must be
 * closable at once, so their tweak ends the countdown.
 */
public class CountCloseView2 extends CountCloseView {

    public CountCloseView2(Context context) {
        super(context);
    }

    public CountCloseView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(int seconds) {
        startCountdown(seconds);
    }

    public void setCountdown(int seconds) {
        startCountdown(seconds);
    }

    public void applyGdtStyle() {
        finishCountdown();
    }

    public void adaptForGdt() {
        finishCountdown();
    }

    public void showIcon() {
        finishCountdown();
    }
}
