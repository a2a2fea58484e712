/*
 * A ViewPager that remembers whether a child has asked it not to intercept touches, and during
 * multi-pointer events briefly lifts that request around its own dispatch, then restores it.
 */
package com.soldetec.business.main.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixBugViewPager extends ViewPager {
    /**
     * Mirrors the last disallow value passed down; reset at each ACTION_DOWN.
     */
    private boolean isDisallowIntercept = false;

    public FixBugViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixBugViewPager(Context context) {
        this(context, null);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.isDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isDisallowIntercept = false;
        }
        // E.g. a second finger while a child holds the disallow flag: the flag is cleared, the
        // event is dispatched, and the flag is set back to true.
        if (ev.getPointerCount() > 1 && isDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
