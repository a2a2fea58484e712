/*
 * Abstract RecyclerView adapter base with an empty onBindViewHolder; subclasses still supply
 * onCreateViewHolder and getItemCount.
 */
package com.soldetec.business.prefaceio;

import android.support.v7.widget.RecyclerView;

public abstract class PrefaceAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    @Override
    public void onBindViewHolder(T holder, int position) {
    }
}
