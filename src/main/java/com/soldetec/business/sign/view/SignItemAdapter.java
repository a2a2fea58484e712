/*
 * RecyclerView adapter that shows the sign-day entries. It holds its owner's list by reference, so
 * the owner changes the list and then calls notifyDataSetChanged. Every bind hands the stored
 * signed-day count to the holder, which uses it to place the toast badge.
 */
package com.soldetec.business.sign.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soldetec.business.prefaceio.PrefaceAdapter;
import com.soldetec.business.sign.bean.SimpleSignItem;

import java.util.List;

public class SignItemAdapter extends PrefaceAdapter {
    private List<SimpleSignItem> items;
    /**
     * Starts at 0. A negative value passed to setSignedDays is ignored and the previous value is
     * kept.
     */
    private int signedDays;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is created by createHolder.
        bindHolder((SignItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SignItemAdapter(List<SimpleSignItem> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSignedDays(int days) {
        if (days >= 0) {
            this.signedDays = days;
        }
    }

    public SignItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return SignItemViewHolder.create(inflater, parent);
    }

    public void bindHolder(SignItemViewHolder holder, int position) {
        // Runs the base adapter's binding before the sign-specific binding.
        super.onBindViewHolder(holder, position);
        SimpleSignItem info = items.get(position);
        holder.bind(context, info, signedDays);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
