/*
 * Gives rows with no dedicated layout a holder that inflates item_default and, through bind, only
 * records the item in MineViewHolder.
 */
package com.soldetec.business.mine.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldetec.business.mine.model.MineItem;
import com.soldetec.kuailejibu.R;

public class DefaultViewHolder extends MineViewHolder {

    public static DefaultViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_default, parent, false);
        return new DefaultViewHolder(view);
    }

    private DefaultViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(MineItem item) {
        super.bind(item);
    }
}
