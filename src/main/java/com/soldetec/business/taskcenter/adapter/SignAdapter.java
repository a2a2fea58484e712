/*
 * Binds a list of sign-in items to rows built by SignItemViewHolder, passing each row the
 * adapter's current day so it can render relative to it.
 */
package com.soldetec.business.taskcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soldetec.business.prefaceio.PrefaceAdapter;
import com.soldetec.business.taskcenter.bean.TaskCenterSignItemBean;
import com.soldetec.business.taskcenter.viewholder.SignItemViewHolder;

import java.util.List;

public class SignAdapter extends PrefaceAdapter<SignItemViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<TaskCenterSignItemBean> items;

    /**
     * Stays 0 until setCurrentDay receives a non-negative value.
     */
    private int currentDay;

    @Override
    public SignItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SignItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public SignAdapter(List<TaskCenterSignItemBean> items, Context context) {
        // The caller's list is held by reference, not copied; item count and binding read it live.
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置当前日，负数忽略
     */
    public void setCurrentDay(int currentDay) {
        if (currentDay >= 0) {
            this.currentDay = currentDay;
        }

    }

    public SignItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return SignItemViewHolder.create(inflater, parent);
    }

    public void bindItem(SignItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The day is read only here, so existing rows see a new day from setCurrentDay only after
        // they are bound again.
        holder.bindSign(context, items.get(position), currentDay);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
