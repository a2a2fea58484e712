/*
 * Adds vertical spacing to RecyclerView items: each item gets spacing above it, and the last item
 * gets it below as well.
 */
package com.soldetec.business.redpacketgroup.view.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int totalCount = adapter.getItemCount();
        int currentPosition = parent.getChildAdapterPosition(view);

        // With spacing 8, items sit 8 apart, with 8 above the first and 8 under the last, because
        // only the top offset is set for the others.
        if (currentPosition == totalCount-1) {
            outRect.set(0, spacing,0,spacing);
        }else {
            outRect.set(0, spacing, 0, 0);
        }
    }
}
