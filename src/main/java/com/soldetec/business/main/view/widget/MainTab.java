/*
 * An image view that shows one of two drawable resources depending on a checked flag, with the
 * resource ids read from the checked_icon and normal_icon XML attributes, and can play a short
 * scale-up pulse. Each constructor builds the animator and then loads the icon ids in init.
 * setChecked swaps the icon only when the flag actually changes. The caller triggers playAnimation
 * separately.
 */
package com.soldetec.business.main.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldetec.kuailejibu.R;

public class MainTab extends ImageView {

    private int checkedIconRes;
    private int normalIconRes;
    private boolean checked;

    private Animator animator;

    public MainTab(Context context) {
        super(context);
        init(context, null);
    }

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The animator is built before the attributes are read, so playAnimation also works when
        // the view is created from code with no attributes.
        animator = getDefaultScaleAnimator();
        if (attrs != null) {
            int[] attrsArray = new int[]{
                    R.attr.checked_icon, // 0
                    R.attr.normal_icon, // 1
            };
            TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
            // A missing attribute yields 0, which updateIcon treats as leaving the current image
            // unchanged.
            checkedIconRes = ta.getResourceId(0, 0);
            normalIconRes = ta.getResourceId(1, 0);
            // checked is still false at this point, so this shows the normal icon.
            updateIcon();
            ta.recycle();
        }
    }

    /**
     * 播放动画
     */
    public void playAnimation() {
        // Calls made while the pulse is running are ignored, so rapid repeats do not restart it
        // midway.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 当前 Tab 状态是否被选中
     *
     * @param checked 是否选中
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            updateIcon();
        }
    }

    /**
     * 更新 Icon
     */
    public void updateIcon() {
        if (checked) {
            if (checkedIconRes != 0) {
                setImageResource(checkedIconRes);
            }
        } else {
            if (normalIconRes != 0) {
                setImageResource(normalIconRes);
            }
        }
    }

    private Animator getDefaultScaleAnimator() {
        AnimatorSet set = new AnimatorSet();
        // The property names resolve to setScaleX and setScaleY, so the icon grows from 80% to
        // full size over 150 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "ScaleX", 0.8F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "ScaleY", 0.8F, 1.0F);
        set.play(scaleX).with(scaleY);
        set.setDuration(150);
        set.setTarget(this);
        return set;
    }

}
