/*
 * Base for the row holders in this list: it keeps the item view's Context and the last item passed
 * to bind, and offers lifecycle hooks that do nothing by default.
 */
package com.soldetec.business.mine.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldetec.business.mine.model.MineItem;

public class MineViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    protected MineItem item;

    public MineViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void bind(MineItem item) {
        this.item = item;
    }

    /**
     * This is the one hook with a default action: a visibility change calls refresh(), which is
     * empty here, so a subclass that overrides refresh is refreshed on each visibility change as
     * long as it calls super.
     */
    public void onVisibilityChanged(boolean isVisible) {
        refresh();
    }

    public void onResume() {
    }

    public void refresh() {
    }

    public void onPauseStateChanged(boolean isPause) {
    }

    public void onPause() {
    }
}
