/*
 * Fallback row for items whose name matched no known type; it inflates item_default and binds only
 * the context and item through BaseHolder.
 */
package com.soldetec.business.walk.view.step;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldetec.business.walk.view.bean.WalkItem;
import com.soldetec.kuailejibu.R;

public class DefaultHolder extends BaseHolder
{
    public static DefaultHolder create(final LayoutInflater inflater, final ViewGroup parent)
    {
        final View itemView = inflater.inflate(R.layout.item_default, parent, false);
        return new DefaultHolder(itemView);
    }

    /**
     * Private so that instances come only from create, which inflates the view without attaching
     * it to parent, as RecyclerView requires.
     */
    private DefaultHolder(final View itemView)
    {
        super(itemView);
    }

    @Override
    public void bind(final Context context, final WalkItem item)
    {
        super.bind(context, item);
    }
}
