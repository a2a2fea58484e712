package android.shadow.branch.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A close button that first counts down whole seconds and only then shows "×" and takes clicks.
 */
public class CountCloseView extends TextView {
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining <= 0) {
                finishCountdown();
            } else {
                setText(String.valueOf(remaining));
                postDelayed(this, 1000);
            }
        }
    };

    public CountCloseView(Context context) {
        this(context, null);
    }

    public CountCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("×");
    }

    /**
     * Counts down from seconds; 0 or less shows the close mark at once.
     */
    public void startCountdown(int seconds) {
        removeCallbacks(tick);
        remaining = seconds;
        if (seconds <= 0) {
            finishCountdown();
            return;
        }
        setEnabled(false);
        setText(String.valueOf(seconds));
        postDelayed(tick, 1000);
    }

    /**
     * Ends the countdown now: the close mark shows and clicks go through.
     */
    public void finishCountdown() {
        removeCallbacks(tick);
        remaining = 0;
        setEnabled(true);
        setText("×");
    }

    public boolean isCounting() {
        return remaining > 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
