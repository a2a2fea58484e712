/*
 * Makes a RecyclerView grow to its full content height under wrap_content by replacing the
 * parent's height limit with a very large AT_MOST bound.
 */
package com.soldetec.common.view.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 重写RecycleView。使设置WrapContent时可以达到包裹内容的效果。
 */
public class ExpandSpecRecycleView extends RecyclerView {
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so shifting by two gives the largest
        // size that fits. The width spec is passed through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

    public ExpandSpecRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
