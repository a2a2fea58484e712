/*
 * Shows the task center list: each item whose type is 1 becomes a task row from
 * TaskItemViewHolder, and any other type becomes a full-width head view. Binding and recycling
 * both go through TaskBaseViewHolder, so each row gets bind on display and release when recycled.
 */
package com.soldetec.business.taskcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldetec.business.prefaceio.PrefaceAdapter;
import com.soldetec.business.taskcenter.bean.TaskCenterItemBean;
import com.soldetec.business.taskcenter.view.TaskCenterHeadView;
import com.soldetec.business.taskcenter.viewholder.TaskBaseViewHolder;
import com.soldetec.business.taskcenter.viewholder.TaskItemViewHolder;

import java.util.List;

public class TaskAdapter extends PrefaceAdapter<TaskBaseViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<TaskCenterItemBean> items;

    @Override
    public TaskBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TaskBaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewRecycled(TaskBaseViewHolder holder) {
        recycleItem(holder);
    }

    public TaskAdapter(List<TaskCenterItemBean> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public TaskBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 selects the head, including the placeholder item TaskCenterManager
        // puts first.
        if (viewType != 1) {
            // The task center's head, as wide as the list; its sign grid is refreshed on every bind.
            View head = new TaskCenterHeadView(context);
            head.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // This anonymous holder ignores the bean and position and only refreshes the head.
            return new TaskBaseViewHolder(head) {
                @Override
                public void bind(Context context, TaskCenterItemBean bean, int position) {
                    ((TaskCenterHeadView) itemView).refresh();
                }
            };
        }
        return TaskItemViewHolder.create(inflater, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's item type drives the choice made in createHolder.
        return  items.get(position).getItemType();
    }

    public void bindItem(TaskBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The adapter position is passed along with the bean.
        holder.bind(context, items.get(position), position);
    }
    public void recycleItem(TaskBaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Every recycled holder, head or task row, gets release after the base class recycling.
        holder.release();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
