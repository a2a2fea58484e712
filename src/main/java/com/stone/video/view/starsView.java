/*
 * Draws a row of star bitmaps for a rating, using empty, filled and half-filled drawables read
 * from RatingView attributes. Each drawable is rendered to a bitmap and scaled to a starWidth
 * square once at construction, and those bitmaps then drive both measuring and drawing. Stars are
 * drawn filled up to the rating, with one half star when the rating has a fractional part, and
 * empty after that.
 */
package com.stone.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivo.aaa.e.core.R;
import com.stone.aaa.utils.ViewUtils;

/**
 * 星星的自定义布局
 *
 */
public class starsView extends View {
    private int starCount;
    private int starWidth;
    private int spacing;
    private float rating;

    private Bitmap filledBitmap;
    private Bitmap emptyBitmap;
    private Bitmap halfBitmap;

    private Paint paint;


    public starsView(Context context) {
        this(context, null);
    }


    public starsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public starsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatingView);

        Drawable emptyStarDrawable = array.getDrawable(R.styleable.RatingView_background_empty);
        Drawable filledStarDrawable = array.getDrawable(R.styleable.RatingView_background_filled);
        Drawable halfStarDrawable = array.getDrawable(R.styleable.RatingView_background_half_filled);
        starCount = array.getInt(R.styleable.RatingView_num_stars, 0);
        rating = array.getFloat(R.styleable.RatingView_num_rating, 0);
        starWidth = array.getDimensionPixelSize(R.styleable.RatingView_starts_width, 0);
        spacing = array.getDimensionPixelSize(R.styleable.RatingView_step_space, 0);
        array.recycle();

        // All three drawables must be given in XML; construction throws otherwise, before any
        // bitmap is made.
        if (filledStarDrawable == null || emptyStarDrawable == null || halfStarDrawable == null) {
            throw new NullPointerException("background_filled or background_empty cannot be null");
        }

        initPaint();
        setDrawables(emptyStarDrawable, filledStarDrawable, halfStarDrawable);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xFFFF5317);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setDrawables(Drawable emptyStarDrawable, Drawable filledStarDrawable, Drawable halfStarDrawable){
        filledBitmap = toBitmap(filledStarDrawable);
        emptyBitmap = toBitmap(emptyStarDrawable);
        halfBitmap = toBitmap(halfStarDrawable);
        scaleBitmaps();
    }

    /**
     * Each scale replaces the bitmap and recycles the unscaled one, so only the scaled copies
     * remain.
     */
    private void scaleBitmaps(){
        if (filledBitmap == null || emptyBitmap == null || halfBitmap == null) {
            throw new NullPointerException("bitmap cannot be null");
        }
        filledBitmap = scaleBitmap(filledBitmap,starWidth,starWidth);
        emptyBitmap = scaleBitmap(emptyBitmap,starWidth,starWidth);
        halfBitmap = scaleBitmap(halfBitmap,starWidth,starWidth);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = filledBitmap.getWidth();
        int height = filledBitmap.getHeight();
        boolean hasHalfStar = hasHalfStar();
        float filledCount = rating;
        // For rating 3.5 with 5 stars, filledCount becomes 2.5, so stars 0 to 2 are filled (i <
        // 2.5), star 3 is half and star 4 is empty.
        if(hasHalfStar)filledCount--;
        for (int i = 0; i < starCount; i++) {
            // Star i starts at i * (width + spacing); for example, width 40 and spacing 10 put
            // star 2 at x 100 to 140.
            Rect dst = new Rect(i * width + i * spacing, 0, (i + 1) * width + i * spacing, height);
            Bitmap bitmap = null;
            if (i < filledCount) {
                bitmap = filledBitmap;
            } else if (hasHalfStar) {
                bitmap = halfBitmap;
                hasHalfStar = false;
            } else {
                bitmap = emptyBitmap;
            }
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = filledBitmap.getWidth();
        int height = filledBitmap.getHeight();
        // Spacing sits only between stars: 5 stars of 40 px with 10 px gaps need 5 * 50 - 10 = 240
        // px.
        int desiredWidth = (width + spacing) * starCount - spacing;

        setMeasuredDimension(measureSize(desiredWidth, widthMeasureSpec),measureSize(height, heightMeasureSpec));

    }

    /**
     * For example, a desired 240 px under AT_MOST 200 gives 200, under EXACTLY 300 gives 300, and
     * under UNSPECIFIED gives 240.
     */
    public int measureSize(int size, int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * True when the rating has a fractional part, for example 3.5 - 3 = 0.5 > 0; whole ratings
     * give false.
     */
    public boolean hasHalfStar() {
        Double doubleStar = new Double(rating);
        return rating - doubleStar.intValue() > 0;
    }

    public void setRatingFromStrings(String starCount, String rating) {
        // The count string is parsed as a float and truncated, so "4.0" gives 4 and a non-numeric
        // string throws NumberFormatException; requestLayout is needed because the measured width
        // depends on the count.
        this.starCount = new Float(starCount).intValue();
        this.rating = ViewUtils.parseFloat(rating);
        invalidate();
        requestLayout();
    }



    public void setStarMark(float mark) {
        // Rounds up to a whole number, so 3.2 becomes 4 and no half star is drawn; only invalidate
        // is called because the star count and width are unchanged.
        rating = (int) Math.ceil(mark);
        invalidate();
    }

    private Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The bitmap takes the drawable's intrinsic size, and createBitmap throws unless both
        // dimensions are positive.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private Bitmap scaleBitmap(Bitmap bitmap,int newWidth,int newHeight){
        Bitmap res =null;
        if(bitmap == null){
            return res;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Matrix m = new Matrix();
        // Scale factors map the source exactly onto the new size; for example, a 64 px star scaled
        // to a starWidth of 32 gives 0.5.
        m.postScale(((float)newWidth)/width,((float)newHeight)/height);
        res = Bitmap.createBitmap(bitmap,0,0,width,height,m,false);
        // The source bitmap is recycled after the copy is made, so callers must not use it again.
        if(!bitmap.isRecycled()){
            bitmap.recycle();
        }
        return res;
    }
}
