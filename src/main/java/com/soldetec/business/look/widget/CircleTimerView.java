/*
 * Draws a progress ring that sweeps clockwise from the top, from 0 to 360 degrees, over a settable
 * duration of 20 seconds by default. A ValueAnimator that starts when the view is attached and is
 * cancelled when it is detached writes the current angle into sweepAngle and invalidates. onDraw
 * then paints that arc inside the centred square computed in onMeasure. No repeat is set, so the
 * ring fills once per attach.
 */
package com.soldetec.business.look.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.soldetec.business.utils.DensityUtils;
import com.soldetec.kuailejibu.R;

public class CircleTimerView extends FrameLayout {
    private Context context;
    /**
     * Stroke width in pixels, also used to inset the arc rectangle so the thick stroke stays
     * inside the view.
     */
    private int strokeWidth;
    private Paint arcPaint;
    private RectF arcRect;
    private int viewWidth;
    private int viewHeight;
    private ValueAnimator animator;
    private int sweepAngle;
    /**
     * Milliseconds for one full turn of the ring.
     */
    private long duration = 20 * 1000;

    private TimerProgressCallback callback;

    public CircleTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public CircleTimerView(Context context) {
        this(context, null);
    }

    public CircleTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        strokeWidth = DensityUtils.dp2px(4);
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.timer_circle_progress));
        // ViewGroups such as FrameLayout skip onDraw by default; without this call the arc would
        // never be painted.
        setWillNotDraw(false);

        // Animated values map directly to sweep degrees, so 180 means half the ring is drawn.
        animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start() restarts from 0, so each re-attach begins a new full turn.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops updates while detached and leaves sweepAngle at its last value.
        animator.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // 以较短边为直径居中取正方形，并向内缩进半个描边宽度
        int left, top, right, bottom;
        // Example: with width 100, height 80 and stroke 8, the values are left 14, top 4, right 86
        // and bottom 76. That gives a 72-pixel square centred at x 50, and the stroke's outer edge
        // spans 10 to 90 by 0 to 80, touching the short sides.
        if (viewWidth > viewHeight) {
            left = (viewWidth - viewHeight) / 2 + strokeWidth / 2;
            top = strokeWidth / 2;
            right = viewHeight + left - strokeWidth;
            bottom = viewHeight - strokeWidth / 2;
        } else {
            left = strokeWidth / 2;
            top = (viewHeight - viewWidth) / 2 + strokeWidth / 2;
            right = viewWidth - strokeWidth / 2;
            bottom = top + viewWidth - strokeWidth;
        }
        // arcRect exists only after the first measure; onDraw relies on the framework measuring
        // before drawing.
        arcRect = new RectF(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start angle of -90 is the top of the circle, and a positive sweep runs clockwise on an
        // Android Canvas.
        canvas.drawArc(arcRect, -90, sweepAngle, false, arcPaint);
    }

    /**
     * The field and the animator are kept in sync; the new duration is used by the animator from
     * its next start.
     */
    public void setCircleDuration(long duration) {
        this.duration = duration;
        animator.setDuration(duration);
    }

    public void setOnTimerProgressCallback(TimerProgressCallback callback) {
        this.callback = callback;
    }

    public interface TimerProgressCallback {
    }
}
