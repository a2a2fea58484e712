/*
 * Base class for work items run by TaskScheduler. Each task carries a name, a priority, a sequence
 * number used for queue ordering, and a cancelled flag that only moves from false to true. enqueue
 * submits the task once. While the task waits in a queue, a one-second timer on a main-looper
 * handler asks the scheduler to add workers, and a worker that takes the task removes that timer
 * through cancelDelayed.
 */
package com.ralvivo.aaa.e.components.task;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralvivo.aaa.e.common.WeakHandler;
import com.ralvivo.aaa.e.thread.Priority;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractTask implements WeakHandler.Callback, PrioritizedTask, Comparable, Runnable {
    /**
     * Shared by every task and replaced through setScheduler; enqueue falls back to the singleton
     * if this has been set to null.
     */
    private static TaskScheduler scheduler = TaskScheduler.getInstance();
    protected final AtomicBoolean cancelled = new AtomicBoolean(false);
    protected final AtomicBoolean queued = new AtomicBoolean(false);
    public static final int DELAY_MS = 1000;
    private static final int MSG_RUN = 0;
    protected final Priority priority;
    private final String name;
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private int sequence;

    public AbstractTask(String name, Priority priority) {
        this.priority = priority;
        // A null or empty name falls back to the runtime class's simple name, which is empty for
        // anonymous subclasses.
        this.name = TextUtils.isEmpty(name) ? getClass().getSimpleName() : name;
    }

    public static void setScheduler(TaskScheduler scheduler) {
        AbstractTask.scheduler = scheduler;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void cancel() {
        this.cancelled.compareAndSet(false, true);
    }

    public boolean shouldSkip() {
        return false;
    }

    @Override
    public void run() {

    }

    @Override
    public int compareTo(Object o) {
        PrioritizedTask other = (PrioritizedTask) o;
        return comparePriority(other);
    }

    public void cancelDelayed() {
        handler.removeMessages(MSG_RUN);
    }

    public String getName() {
        return name;
    }

    public boolean isCancelled() {
        return this.cancelled.get();
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) return;
        try {
            switch (msg.what) {
                case MSG_RUN: {
                    scheduler.ensureWorkers();
                    break;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // If the task is still waiting after the delay, the scheduler may add workers
    public void scheduleDelayed() {
        cancelDelayed();
        handler.sendEmptyMessageDelayed(MSG_RUN, DELAY_MS);
    }

    public final void enqueue() {
        // The queued flag turns repeat calls into no-ops, so a task goes through this path at most
        // once.
        if (queued.compareAndSet(false, true)) {
            if (null == scheduler) {
                scheduler = TaskScheduler.getInstance();
            }
            scheduler.submit(AbstractTask.this);
        }
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    public boolean isLongRunning() {
        return false;
    }

    public final AbstractTask setSequence(final int sequence) {
        this.sequence = sequence;
        return this;
    }

    /**
     * A negative result means this task leaves the queue first. Null priorities count as NORMAL.
     * Equal priorities order by sequence, so earlier submissions go first. Otherwise the higher
     * ordinal wins: with ordinals 3 for this task and 1 for the other, 1 - 3 = -2 puts this task
     * ahead.
     */
    public int comparePriority(PrioritizedTask other) {
        Priority priorityA = this.getPriority();
        Priority priorityB = other.getPriority();
        if (null == priorityA) priorityA = Priority.NORMAL;
        if (null == priorityB) priorityB = Priority.NORMAL;
        if (priorityA == priorityB) {
            return this.getSequence() - other.getSequence();
        } else {
            return priorityB.ordinal() - priorityA.ordinal();
        }
    }
}
