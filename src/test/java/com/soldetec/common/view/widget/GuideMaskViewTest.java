/*
 * Draws a GuideMaskView into a 300x300 bitmap, checks pixels inside, outside and just above the
 * light area, then dispatches taps in both regions. Native graphics mode is what makes getPixel
 * return the colours actually drawn.
 */
package com.soldetec.common.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideMaskViewTest {

    /** The mask dims all but the light area, in the colour it is given, rims it, and tells taps apart. */
    @Test
    public void masksAroundTheLightAreaAndTellsTapsApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideMaskView mask = new GuideMaskView(activity);
        // The background colour becomes the dimming colour outside the light area.
        mask.setBackgroundColor(0xff102030);
        GuideMaskView.RoundRectLightArea area = new GuideMaskView.RoundRectLightArea();
        // A 100x60 rectangle centred at (150,130), the point the checks and the inside tap use.
        area.rect = new RectF(100, 100, 200, 160);
        mask.setLightArea(area);
        mask.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        mask.layout(0, 0, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        mask.draw(new Canvas(bitmap));

        // (20,20) lies outside the area and takes the mask colour exactly; below, (150,130) inside
        // is cleared to fully transparent.
        assertEquals(0xff102030, bitmap.getPixel(20, 20));
        assertEquals(0, bitmap.getPixel(150, 130));
        int rim = 0;
        // Row 97 is three pixels above the area's top edge at 100. Scanning x from 110 to 189
        // keeps the brightest blue channel, which must exceed 0x80, while the mask's own blue is
        // only 0x30.
        for (int x = 110; x < 190; x++) {
            rim = Math.max(rim, bitmap.getPixel(x, 97) & 0xff);
        }
        assertTrue("dashed rim drawn", rim > 0x80);

        final List<String> taps = new ArrayList<>();
        mask.setOnClickCallback(new GuideMaskView.MaskClickCallback() {
            @Override
            public void onInsideClick() {
                taps.add("inside");
            }

            @Override
            public void onOutsideClick() {
                taps.add("outside");
            }
        });
        // The inside tap comes first, so the order in taps shows that each region fired its own
        // callback.
        tap(mask, 150, 130);
        tap(mask, 20, 20);
        assertEquals("[inside, outside]", taps.toString());
    }

    /**
     * A down and an up at the same point and time is enough for the view to count a tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
