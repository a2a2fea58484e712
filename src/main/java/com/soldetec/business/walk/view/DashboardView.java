/*
 * Draws a gauge: a ring of 53 tick lines over about 240 degrees, coloured up to the current
 * progress, with three concentric arcs inside it. setProgress maps a value against a maximum to a
 * tick count and redraws only when that count changes; animateProgress drives setProgress through
 * a ValueAnimator, and resetProgress cancels the animator and clears the ticks. onLayout takes the
 * view size and builds the gradients, and onDraw moves the origin to the gauge centre before
 * drawing the ticks and then the arcs.
 */
package com.soldetec.business.walk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.soldetec.business.utils.ColorUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.business.utils.DensityUtils;

import java.math.BigDecimal;

/**
 * @Des 仪表盘
 */
public class DashboardView extends View {


    private Context context;
    /**
     * 实际视图宽度
     */
    private int viewWidth;
    /**
     * 实际视图高度
     */
    private int viewHeight;
    /**
     * 画笔
     */
    private Paint mainPaint;
    /**
     * 虚线圆弧画笔
     */
    private Paint dashPaint;
    /**
     * 刻度条个数
     */
    private int tickCount = 52;
    /**
     * 刻度条宽度
     */
    private int tickWidth;
    /**
     * 刻度条偏移量
     */
    private int tickOffset;


    /**
     * 刻度条内偏移量
     */
    private int tickInset = 30;
    /**
     * 刻度条背景颜色
     */
    private int bgColor = ColorUtils.getColor(R.color.dash_bord_color_bg);
    /**
     * 背景圆弧偏移量
     */
    private int arcOffset;
    /**
     * 进度渐变
     */
    private LinearGradient progressGradient;

    /**
     * 进度颜色
     */
    private int progressColor = ColorUtils.getColor(R.color.dash_bord_color_pg);
    /**
     * 颜色
     */
    private int textColor = ColorUtils.getColor(R.color.dash_bord_color_txt);
    private int textAlphaColor = ColorUtils.getColor(R.color.dash_bord_color_txt_alpha);
    /**
     * 当前数值
     */
    private int currentValue;
    /**
     * 最大数值
     */
    private int maxValue = 6000;
    /**
     * 线条渐变
     */
    private LinearGradient lineGradient;

    private final float startAngle = 210;
    /**
     * 每个格子的角度
     */
    private float angleStep;

    /**
     * Total span of the ticks; initPaints divides it by tickCount to get angleStep.
     */
    private float sweepAngle = 240F;

    /**
     * Number of ticks in the progress colour; tick i is coloured when i <= progressTicks, so a
     * value of 0 still colours the first tick.
     */
    private int progressTicks = 0;
    private ValueAnimator progressAnimator;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(
            Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Replaces the field's starting value of 30 with 0 dp, so each tick starts at the ring's
        // outer edge.
        tickInset = DensityUtils.dp2px(context, 0);
        tickWidth = DensityUtils.dp2px(context, 2);
        tickOffset = DensityUtils.dp2px(context, 13);
        arcOffset = DensityUtils.dp2px(context, 9);
        // 240 / 52 = 4.615..., rounded half-up to two places is 4.62, so the last tick sits at 52
        // × 4.62 = 240.24 degrees.
        angleStep = new BigDecimal(sweepAngle).divide(new BigDecimal(tickCount), 2, BigDecimal.ROUND_HALF_UP).floatValue();

        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setDither(true);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setColor(bgColor);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setDither(true);
        dashPaint.setStyle(Paint.Style.STROKE);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onLayout(
            boolean changed, int left,
            int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onDraw uses these values and the gradients, which exist only after a layout pass.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // The gradients run from -width/2 to +width/2 because onDraw moves the origin to the
        // horizontal centre.
        progressGradient = new LinearGradient(-viewWidth / 2, 0, viewWidth / 2, 0, ColorUtils.getColor(R.color.dash_bord_color_pg), ColorUtils.getColor(R.color.dash_bord_color_end), Shader.TileMode.REPEAT);
        lineGradient = new LinearGradient(-viewWidth / 2, 0, viewWidth / 2, 0, ColorUtils.getColor(R.color.dash_bord_line_start), ColorUtils.getColor(R.color.dash_bord_line_end), Shader.TileMode.REPEAT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is placed in a width-sized square pushed down by tickOffset; the height plays
        // no part, so the gauge's position depends only on the width.
        canvas.translate(viewWidth / 2, viewWidth / 2 + tickOffset);

        drawTicks(canvas);
        drawArcs(canvas);
    }

    /**
     * 画刻度条
     *
     * @param canvas 画布
     */
    private void drawTicks(Canvas canvas) {

        // 需要先去掉shader才能生效颜色
        mainPaint.clearShadowLayer();
        mainPaint.setShader(null);
        mainPaint.setStrokeWidth(tickWidth);

        canvas.save();

        // -480 degrees equals -120 degrees, which turns the first tick from pointing straight up
        // to 120 degrees counter-clockwise of up; the 240-degree span then ends about 120 degrees
        // clockwise of up, leaving the bottom open.
        canvas.rotate(-420 - 60, 0, 0);

        // Negative: the outer end of each tick, measured upward from the centre.
        int startY = -viewWidth / 2 + tickInset + tickWidth;
        for (int i = 0; i <= tickCount; i++) {

            canvas.save();
            // The save and restore around each tick keep every rotation relative to the shared
            // start angle instead of adding up.
            canvas.rotate(angleStep * i, 0, 0);
            if (i <= progressTicks) {
                mainPaint.setColor(progressColor);
            } else {
                mainPaint.setColor(bgColor);
            }

            // Ticks 13, 26 and 39 (quarters of 52) reach 4 dp further outward; the end ticks 0 and
            // 52 stay short.
            if (i % 13 == 0 && i != 0 && i != tickCount) {
                canvas.drawLine(0, startY - DensityUtils.dp2px(context, 4), 0, startY + tickOffset, mainPaint);
            } else {
                canvas.drawLine(0, startY, 0, startY + tickOffset, mainPaint);
            }

            canvas.restore();

        }

        canvas.restore();
    }

    /**
     * 画圆弧
     *
     * @param canvas 画布
     */
    private void drawArcs(Canvas canvas) {
        int offset = DensityUtils.dp2px(context, 23);
        float arcSweepAngle = sweepAngle - 6;
        RectF rectF = new RectF(-viewWidth / 2 + offset, -viewWidth / 2 + offset, viewWidth / 2 - offset, viewWidth / 2 - offset);

        // 需要先去掉shader才能生效颜色
        dashPaint.setShader(null);
        dashPaint.setStrokeWidth(tickOffset / 3);
        dashPaint.setColor(Color.parseColor("#DCDCDC"));
        int paddingLeft =  1;
        dashPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.dp2px(context,paddingLeft), DensityUtils.dp2px(context,4)}, 0));
        canvas.drawArc(rectF, 153F, arcSweepAngle, false, dashPaint);

        offset += DensityUtils.dp2px(context, 5);
        RectF rectF1 = new RectF(-viewWidth / 2 + offset, -viewWidth / 2 + offset, viewWidth / 2 - offset, viewWidth / 2 - offset);


        dashPaint.setPathEffect(null);
        dashPaint.setShader(lineGradient);
        dashPaint.setStrokeWidth(tickWidth / 2);
        // While a shader is set, the gradient supplies the colour and only this colour's alpha is
        // used.
        dashPaint.setColor(Color.parseColor("#FBB59F"));
        canvas.drawArc(rectF1, 152F, arcSweepAngle + 2, false, dashPaint);

        offset += DensityUtils.dp2px(context, 4);
        RectF rectF2 = new RectF(-viewWidth / 2 + offset, -viewWidth / 2 + offset, viewWidth / 2 - offset, viewWidth / 2 - offset);

        dashPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context,2)}, 0));

        canvas.drawArc(rectF2, 151F, arcSweepAngle + 4, false, dashPaint);


    }

    /**
     * Clamps the value to the maximum (a maximum of 0 means 6000) and truncates it to whole ticks.
     * Example: 3000 of 6000 gives 0.5 × 52 = 26, so ticks 0 to 26 are coloured. The view redraws
     * only when the tick count changes, and postInvalidate lets this run off the UI thread.
     */
    public void setProgress(
            int progress, int max) {
        currentValue = progress;
        maxValue = max == 0 ? 6000 : max;
        if (maxValue < progress) {
            currentValue = maxValue;
        }
        int changeTicks = (int) ((currentValue / (1f * maxValue)) * tickCount);
        if (changeTicks != progressTicks) {
            progressTicks = changeTicks;
            postInvalidate();
        }

    }


    /**
     * Animates over 2000 ms from 0 up to the maximum and, when the value is below the maximum,
     * back down to it. Example: 4500 of 6000 sweeps 0 → 6000 → 4500, and each frame goes through
     * setProgress.
     */
    public void animateProgress(
            int progress, int max) {

        currentValue = progress;
        maxValue = max == 0 ? 6000 : max;
        if (maxValue < progress) {
            currentValue = maxValue;
        }

        // The animator and its listener are built once and reused; a running animation is
        // cancelled before its new values are set.
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
            progressAnimator.setDuration(2000);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    setProgress(value, maxValue);

                }
            });
        } else {
            progressAnimator.cancel();
        }

        if (maxValue == currentValue) {
            progressAnimator.setIntValues(0, maxValue);
        } else {
            progressAnimator.setIntValues(0, maxValue, currentValue);
        }

        progressAnimator.start();
    }

    /**
     * Resets the gauge to empty with the default maximum; cancelling first stops a running
     * animation from writing ticks back.
     */
    public void resetProgress() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        currentValue = 0;
        maxValue = 6000;
        progressTicks = 0;
        postInvalidate();
    }
}
