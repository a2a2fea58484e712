/*
 * Shows the task-center list inside the walk page. bind fills it with TaskCenterManager's default
 * tasks, then requests the real list, which arrives in onLoaded and replaces the contents of the
 * taskList the adapter was built on. A loading flag allows only one request at a time and is
 * cleared on success or failure. Account events redraw or reload the list until onPause stops
 * observing.
 */
package com.soldetec.business.walk.view.step;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.taskcenter.adapter.TaskAdapter;
import com.soldetec.business.taskcenter.bean.TaskCenterItemBean;
import com.soldetec.business.taskcenter.callback.TaskListCallback;
import com.soldetec.business.taskcenter.manager.TaskCenterManager;
import com.soldetec.business.walk.view.bean.WalkItem;
import com.soldetec.kuailejibu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 任务列表ViewHolder
 */
public class TaskListViewHolder extends BaseHolder implements TaskListCallback, Observer{

    private RecyclerView recyclerView;
    private TaskAdapter taskAdapter;
    
    /**
     * The adapter holds this same list, so every clear and addAll is followed by
     * notifyDataSetChanged.
     */
    private List<TaskCenterItemBean> taskList = new ArrayList<>();
    private boolean loading;
    /**
     * Passed to reportTaskShown when a load completes; set true in bind and onResume.
     */
    private boolean visible;
    private boolean needRefresh;

    private TaskListViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        taskAdapter = new TaskAdapter(taskList, itemView.getContext());
        recyclerView.setAdapter(taskAdapter);
        AccountEventDispatcher.getInstance().addObserver(this);
    }

    public static TaskListViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.walk_item_task, parent, false);
        return new TaskListViewHolder(view);
    }

    @Override
    public void bind(Context context, WalkItem mData) {
        super.bind(context, mData);
        taskList.clear();
        taskList.addAll(TaskCenterManager.getInstance().getDefaultTasks());
        taskAdapter.notifyDataSetChanged();
        visible = true;
        loadTasks();
    }

    @Override
    public void refresh() {
        loadTasks();
    }

    /**
     * Does nothing when logged out or while a load is pending, and a call ignored during loading
     * is not retried.
     */
    public void loadTasks(){
        if (AppConfig.isLogin()) {
            if (!loading) {
                loading = true;
                TaskCenterManager.getInstance().loadTasks(this);
            }
        }
    }

    @Override
    public void onResume() {
        visible = true;
        if (needRefresh) {
            needRefresh = false;
            loadTasks();
        }
    }

    @Override
    public void onVisibilityChanged2(boolean isVisible) {
        // Any visibility change, shown or hidden, marks the card invisible; only bind and onResume
        // set it back.
        visible = false;//不显示
    }

    @Override
    public void onPause() {
        AccountEventDispatcher.getInstance().deleteObserver(this); 
    }

    @Override
    public void onLoaded(List<TaskCenterItemBean> tasks) {
        taskList.clear();
        taskList.addAll(tasks);
        taskAdapter.notifyDataSetChanged();
        loading = false;
        // The loaded tasks are reported together with the visibility flag at the time the load
        // finished.
        TaskCenterManager.getInstance().reportTaskShown(visible, taskList);
    }

    @Override
    public void onFailed() {
        loading = false;
    }
    
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof LoginSource) {
            switch (((LoginSource) arg).getType()){
                case 58:
                    taskAdapter.notifyDataSetChanged();
                    break;
                case 95:
                    loadTasks();
                    break;
                default:
                    break;
            }
        }
    }
}
