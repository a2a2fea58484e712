/*
 * Adapts ITaskQueue to TaskScheduler by wrapping each ITask in an anonymous AbstractTask that has
 * the ITask's name and priority and whose run forwards to the ITask.
 */
package com.ralvivo.aaa.e.components.task;

import com.ralvivo.aaa.e.thread.ITask;
import com.ralvivo.aaa.e.thread.ITaskQueue;

public class TaskQueueAdapter implements ITaskQueue {
    @Override
    public void enqueue(ITask task) {
        TaskScheduler.getInstance().submit(new AbstractTask(task.name(), task.priority()) {
            @Override
            public void run() {
                task.run();
            }
        });
    }

}
