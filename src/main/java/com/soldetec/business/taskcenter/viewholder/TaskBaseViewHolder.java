/*
 * Base holder for task-center rows: bind stores the context and bean for subclasses to use, and
 * release is an empty hook that subclasses override to stop running animations.
 */
package com.soldetec.business.taskcenter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldetec.business.taskcenter.bean.TaskCenterItemBean;

public class TaskBaseViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    protected TaskCenterItemBean itemBean;

    public TaskBaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, TaskCenterItemBean bean, int position) {
        this.itemBean = bean;
        this.context = context;
    }

    public void release() {

    }

}
