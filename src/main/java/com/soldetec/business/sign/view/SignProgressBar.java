/*
 * Draws a two-layer rounded bar: the full width as a track in one colour, then the same rectangle
 * cut to progress/max of the width in the reward colour. updateProgress stores both numbers and
 * redraws, and nothing is drawn over the track until max is positive.
 */
package com.soldetec.business.sign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soldetec.business.utils.ColorUtils;
import com.soldetec.kuailejibu.R;

/**
 * A rounded bar: the part of the seven days already signed, over the whole track.
 */
public class SignProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int max;

    public SignProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Progress above max is clamped when drawn, and a max of zero or less leaves only the track.
     */
    public void updateProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(ColorUtils.getColor(R.color.simple_sign_item_normal_desc));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (max > 0) {
            // For example, width 280, progress 3 and max 7 give right = 280*3/7 = 120; the same
            // radius keeps both ends of the fill rounded.
            rect.right = getWidth() * Math.min(progress, max) / (float) max;
            paint.setColor(ColorUtils.getColor(R.color.task_center_task_reward));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
