/*
 * Lists OpenRedPacketItemInfo entries with one RedPacketItemViewHolder per row. The RecyclerView
 * callbacks only forward to the public create and bind methods, so those two hold all the row
 * logic. There is a single row kind. The inflater is built once from the context and reused for
 * every holder. The list is stored by reference, and its size alone decides the row count, or zero
 * when it is null.
 */
package com.soldetec.business.redpacketgroup.view.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soldetec.business.redpacketgroup.bean.OpenRedPacketItemInfo;
import com.soldetec.business.redpacketgroup.view.adapter.RedPacketItemViewHolder;

import java.util.List;

public class OpenRedPacketAdapter extends RecyclerView.Adapter<RedPacketItemViewHolder> {
    private LayoutInflater inflater;
    private List<OpenRedPacketItemInfo> items;
    private Context context;

    public OpenRedPacketAdapter(@NonNull Context context, @NonNull List<OpenRedPacketItemInfo> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RedPacketItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RedPacketItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public RedPacketItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is built the same way by
        // RedPacketItemViewHolder.create.
        return RedPacketItemViewHolder.create(context, inflater, parent);
    }

    public void bindItemViewHolder(RedPacketItemViewHolder holder, int position) {
        // Reads the stored list at bind time, so the list must not shrink without notifying the
        // adapter, or get throws.
        OpenRedPacketItemInfo messageInfo = items.get(position);
        holder.bind(messageInfo);
    }
}
