/*
 * Base row holder for the walk list. bind stores the context and item, and the lifecycle hooks do
 * nothing here, so subclasses override only the ones they need.
 */
package com.soldetec.business.walk.view.step;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldetec.business.walk.view.bean.WalkItem;

public class BaseHolder extends RecyclerView.ViewHolder
{
    protected Context context;

    protected WalkItem item;

    /**
     * Subclasses call this first so that context and item are set before their own work.
     */
    public void bind(final Context context, final WalkItem item)
    {
        this.context = context;
        this.item = item;
    }

    public BaseHolder(final View itemView)
    {
        super(itemView);
    }

    public void onVisibilityChanged2(boolean visible)
    {

    }

    public void onResume()
    {

    }

    public void onAttached()
    {

    }

    public void refresh()
    {

    }

    public void onDetached()
    {

    }

    public void onPause()
    {

    }



}
