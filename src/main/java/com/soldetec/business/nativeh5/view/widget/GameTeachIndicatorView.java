/*
 * Draws a fixed row of four dots and colours the one at the checked index. setChecked stores the
 * index and invalidates the view, so the next onDraw repaints it.
 */
package com.soldetec.business.nativeh5.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The teach dialog's page dots, one per page; the current page's dot is coloured.
 */
public class GameTeachIndicatorView extends View {
    private static final int COUNT = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int checked;

    public GameTeachIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An index outside 0 to 3 matches no loop index, so every dot stays grey.
     */
    public void setChecked(int index) {
        checked = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) COUNT;
        // Each dot gets an equal slot of width/4, and its radius is a quarter of the smaller of
        // slot width and height. A 200x20 view gives 50-wide slots, radius 5, and centres at x 25,
        // 75, 125 and 175.
        float radius = Math.min(step, getHeight()) / 4;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i == checked ? 0xFFFF8A00 : 0xFFDDDDDD);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }
}
