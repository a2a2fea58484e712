/*
 * Swaps the base image area for a two-column GridLayout built from imageUrls, filled left to
 * right, row by row.
 */
package com.stone.aaa.view.ad.detail;

import android.content.Context;
import android.widget.GridLayout;

import com.stone.aaa.entity.AbsAdvEntity;

/**
 * The images in a grid of two columns.
 */
public class GridDetailView extends BasicDetailView {

    public GridDetailView(Context context, AbsAdvEntity adv, BasicDetailView type) {
        super(context, adv, type);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(2);
        for (String url : imageUrls) {
            // A column weight of 1 with width 0 makes the two columns share the width equally;
            // five images give three rows of 90 dp, the last with only its left cell filled.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            params.height = dp(90);
            grid.addView(image(url, dp(90)), params);
        }
        images.removeAllViews();
        images.addView(grid);
    }
}
