/*
 * A full-screen splash layout inflated from xm_splash, with a main image, a logo, a skip label and
 * an optional click area. Clicks on the layout go to an outside listener; when limitClickArea is
 * on, a click is passed on only if the touch was released inside the click area's bounds. An
 * Animatable splash drawable runs only while the view is attached, and the attached and animating
 * flags keep start and stop paired across setDrawable and window changes.
 */
package com.stone.video.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivo.aaa.e.core.R;
import com.stone.aaa.utils.ViewUtils;

public class SplashView extends RelativeLayout implements View.OnClickListener {
    private View clickArea;
    private OnClickListener clickListener;
    public ImageView logoImage;
    public TextView skipText;
    public ImageView splashImage;
    private Drawable splashDrawable;
    private boolean limitClickArea;
    /**
     * Mirrors window attachment so setDrawable knows whether it may start an animation at once.
     */
    private boolean attached = false;
    private boolean animating = false;
    /**
     * Written by onTouchEvent before the framework performs the click, then read by onClick.
     */
    private boolean clickable = true;

    public SplashView(Context context) {
        super(context);
        this.initView(context);
    }

    private void initView(Context context) {
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        inflate(context, R.layout.xm_splash, this);
        this.splashImage = (ImageView) this.findViewById(R.id.iv_splash);
        this.logoImage = (ImageView) this.findViewById(R.id.iv_logo);
        this.skipText = (TextView) this.findViewById(R.id.tv_skip);
        this.clickArea = this.findViewById(R.id.custom_click_area);
        this.setOnClickListener(this);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (!animating) {
            if (this.splashDrawable != null && this.splashDrawable instanceof Animatable) {
                ((Animatable) this.splashDrawable).start();
                animating = true;
            }
        }
    }

    public void onClick(View view) {
        if (this.clickable && this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (animating) {
            if (this.splashDrawable != null && this.splashDrawable instanceof Animatable) {
                ((Animatable) this.splashDrawable).stop();
                animating = false;
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (limitClickArea) {

            // Decided on ACTION_UP because the framework performs the click after the up event;
            // for example, an area at x 100 with width 200 accepts a release at x 250 but rejects
            // one at x 320.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float clickAreaX = this.clickArea.getX();
                float clickAreaY = this.clickArea.getY();
                clickable = (event.getX() >= clickAreaX && event.getX() <= clickAreaX + clickArea.getWidth()
                        && event.getY() >= clickAreaY && event.getY() <= clickAreaY + clickArea.getHeight());
            }
        } else {
            // Without the limit every click passes, which also clears any earlier rejection.
            clickable = true;
        }
        return super.onTouchEvent(event);
    }

    public void setClickListener(OnClickListener onclicklistener) {
        this.clickListener = onclicklistener;
    }

    public void setDrawable(Drawable drawable) {
        this.splashDrawable = drawable;
        this.splashImage.setImageDrawable(drawable);
        // A drawable set before attachment is started later by onAttachedToWindow instead.
        if (drawable != null && drawable instanceof Animatable && attached) {
            ((Animatable) drawable).start();
            animating = true;
        }
    }

    public void setLimitClickArea(boolean limit) {
        this.limitClickArea = limit;
        // Only enabling changes visibility; turning the limit off leaves the area as it was.
        if (limit) {
            this.clickArea.setVisibility(View.VISIBLE);
        }

    }

    public void setSkipListener(OnClickListener listener) {
        this.skipText.setOnClickListener(listener);
    }

    public void setSkipText(String text) {
        this.skipText.setText(text);
    }

    public void loadLogo(String url) {
        ViewUtils.loadImage(logoImage, url);
    }
}
