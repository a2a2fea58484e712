/*
 * Draws a translucent mask over the whole view with one shape left uncovered (a rectangle, a
 * circle, or a rounded rectangle with a dashed white border) and reports each tap as inside or
 * outside that shape. setLightArea stores the shape, copies its bounding rect into the light*
 * fields that onTouchEvent uses for hit testing, and requests a redraw that onDraw turns into a
 * path. The hole comes from adding the full-view rectangle counter-clockwise and the shape
 * clockwise to one path. Under the default winding fill, the shape's interior nets to zero and is
 * left unfilled.
 */
package com.soldetec.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldetec.business.utils.DensityUtils;

public class GuideMaskView extends View {
	private Paint paint;
	private DashPathEffect dashEffect;
	private float strokeWidth;
	private Path path;
	private int strokeMargin;
	/**
	 * Copy of the light area's rect, used only for hit testing; for a circle this is still the
	 * bounding rect, not the circle itself.
	 */
	protected float lightLeft, lightTop, lightRight, lightBottom;
	/**
	 * Set on each layout and used as the outer mask rectangle; both are 0 until the first layout.
	 */
	private int viewWidth,viewHeight;
	protected LightArea lightArea;
	private MaskClickCallback onClickCallback;
	private boolean pressedInside = false;
	private int maskColor = 0xbf000000;

	public GuideMaskView(Context context) {
		this(context, null);
	}

	public GuideMaskView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initPaint();
	}

	private void initPaint() {

		paint = new Paint();
		paint.setAntiAlias(true);
		path = new Path();

		// Dash pattern of 4dp drawn then 2dp gap, starting 1px into the pattern; used only for the
		// rounded-rect border.
		dashEffect = new DashPathEffect(new float[] { DensityUtils.dpToPx(4), DensityUtils.dpToPx(2) }, 1);
		strokeMargin = DensityUtils.dpToPx(3);
		strokeWidth = DensityUtils.dpToPx(1);// 1dp
		setWillNotDraw(false);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawMask(canvas);
	}

	public void setLightArea(LightArea lightarea) {
		this.lightArea = lightarea;
		updateLightRect();

		// postInvalidate also works when called off the UI thread.
		postInvalidate();
	}

	/**
	 * When the area or its rect is null, the previous bounds are kept, so taps are still tested
	 * against them.
	 */
	private void updateLightRect() {
		if (null == lightArea || null == lightArea.rect) {
			return;
		}

		RectF rect = lightArea.rect;
		lightLeft = rect.left;
		lightTop = rect.top;
		lightRight = rect.right;
		lightBottom = rect.bottom;
	}

	private void drawMask(Canvas canvas) {

		// ARGB colour, black with alpha 0xbf unless setBackgroundColor gave another. It is reset on
		// every draw.
		paint.setColor(maskColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		// The same path object is reused on every draw, so without this reset shapes from earlier
		// frames would pile up.
		path.reset();
		path.addRect(0, 0, viewWidth, viewHeight, Path.Direction.CCW);


		// Without a light area or rect, nothing is drawn at all, so the mask stays invisible until
		// setLightArea supplies one.
		if (null == lightArea || null == lightArea.rect) {
			return;
		}
		RectF rect = lightArea.rect;

		if (lightArea instanceof CircleLightArea) {

			CircleLightArea circleLightArea = (CircleLightArea) lightArea;

			// The circle is centred on its rect, but its size comes from radius alone; rect
			// (100,100,300,200) with radius 40 gives a hole centred at (200,150) with diameter 80.
			float cx = (rect.right + rect.left) / 2;
			float cy = (rect.bottom + rect.top) / 2;
			float radius = circleLightArea.radius;
			path.addCircle(cx, cy, radius, Path.Direction.CW);
			canvas.drawPath(path, paint);

		} else if (lightArea instanceof RoundRectLightArea) {

			RoundRectLightArea roundRectLightArea = (RoundRectLightArea) lightArea;
			path.addRoundRect(rect, roundRectLightArea.rx, roundRectLightArea.ry, Path.Direction.CW);
			canvas.drawPath(path, paint);

			// 边框区域：虚线框
			RectF borderRect = new RectF(rect.left - strokeMargin, rect.top - strokeMargin, rect.right + strokeMargin,
					rect.bottom + strokeMargin);
			// The border rect built above sits strokeMargin (3dp) outside the hole on each side;
			// at density 2, a hole from x=100 to 200 gets a border from 94 to 206. The paint
			// becomes a white dashed stroke here, and drawMask resets colour, style and effect on
			// the next frame so the mask fills again.
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setPathEffect(dashEffect);
			canvas.drawRoundRect(borderRect, roundRectLightArea.rx, roundRectLightArea.ry, paint);

		} else {

			path.addRect(rect, Path.Direction.CW);
			canvas.drawPath(path, paint);

		}

	}

	public static class LightArea {
		public RectF rect;
	}

	public static class CircleLightArea extends LightArea {
		public float radius;
	}

	public static class RoundRectLightArea extends LightArea {
		public float rx;
		public float ry;
	}

	public void setOnClickCallback(MaskClickCallback onClickCallback) {
		this.onClickCallback = onClickCallback;
	}

	public interface MaskClickCallback {
		void onInsideClick();

		void onOutsideClick();
	}

	@Override
	public void setBackgroundColor(int color) {
		// Recolours the mask instead of setting a View background, so the area under the hole
		// stays see-through.
		maskColor = color;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Edges count as inside; the result is kept until the matching ACTION_UP.
			if (x >= lightLeft && x <= lightRight && y >= lightTop && y <= lightBottom) {
				pressedInside = true;
			} else {
				pressedInside = false;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (onClickCallback != null) {
				// A tap counts as inside only when both press and release fall in the rect; with
				// rect (10,10,50,50), down at (20,20) and up at (60,20) gives onOutsideClick.
				if (pressedInside && x >= lightLeft && x <= lightRight && y >= lightTop && y <= lightBottom) {
					onClickCallback.onInsideClick();
				} else {
					onClickCallback.onOutsideClick();
				}
			}

			break;
		// Other actions, including cancel, fire no callback.
		default:
			break;
		}

		// Consuming every event keeps the gesture on this view so ACTION_UP arrives, and stops
		// touches reaching views beneath the mask.
		return true;
	}

}
