/*
 * Consumer thread that takes tasks from the shared worker queue and runs them, keeping a busy flag
 * the scheduler reads when choosing which extra workers to stop. Taking a task cancels this
 * worker's pending idle check and the task's worker-spawning timer. A task that finishes normally
 * schedules a new idle check two seconds later on a main-looper handler, and that check calls
 * cleanupIdleWorkers. The loop exits only after requestStop has both set its flag and interrupted
 * the thread.
 */
package com.ralvivo.aaa.e.components.task;

import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.ralvivo.aaa.e.common.WeakHandler;
import com.ralvivo.aaa.core.components.ComponentManager;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.LogApi;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkerThread extends Thread implements WeakHandler.Callback {

    /**
     * Counts tasks running across all workers; used only in the debug log.
     */
    protected static final AtomicInteger activeTasks = new AtomicInteger();
    /**
     * Read once when the class loads, so AbstractTask.setScheduler does not change which scheduler
     * the idle check calls.
     */
    protected static TaskScheduler scheduler = TaskScheduler.getInstance();
    private static final int MSG_CHECK = 0;
    private final BlockingQueue<PrioritizedTask> queue;
    private LogApi logger = ComponentManager.use(LogApi.class);
    private String logTag;
    protected WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private volatile boolean stopRequested = false;
    private volatile boolean busy = false;

    public WorkerThread(BlockingQueue<PrioritizedTask> queue, String name, String logTag) {
        super(TextUtils.isEmpty(name) ? StringDecryptor.decrypt("") : name);
        this.queue = queue;
        this.logTag = logTag;
    }

    public void detachTask(AbstractTask task) {
        if (null == task) return;
        task.cancelDelayed();
    }

    public boolean isBusy() {
        return busy;
    }

    public void requestStop() {
        stopRequested = true;
        interrupt();
    }

    public void scheduleIdleCheck() {
        cancelIdleCheck();
        handler.sendEmptyMessageDelayed(MSG_CHECK, 2000);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) return;
        try {
            switch (msg.what) {
                case MSG_CHECK: {
                    scheduler.cleanupIdleWorkers();
                    break;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                PrioritizedTask task = queue.take();
                // The worker is active again, so its pending idle check would be stale.
                cancelIdleCheck();
                if (task instanceof AbstractTask) {
                    executeTask((AbstractTask) task);
                }
            } catch (InterruptedException e) {
                if (stopRequested) {
                    break;
                }
            }
        }
    }

    private void executeTask(AbstractTask task) {
        // Set before the cancelled check, so cleanupIdleWorkers sees this worker as busy from the
        // moment it starts handling the task.
        busy = true;
        this.detachTask(task);
        if (task.isCancelled()) {
            busy = false;
            return;
        }
        String oldName = Thread.currentThread().getName();
        String newName = task.getName();
        try {
            if (!TextUtils.isEmpty(newName) && !TextUtils.isEmpty(oldName)) {
                Thread.currentThread().setName(newName);
            }
            logger.debug(logTag, StringDecryptor.decrypt("") + activeTasks.incrementAndGet());
            task.run();
            // Reached only when run returns normally; a throwing task leaves no idle check from
            // this worker.
            scheduleIdleCheck();
        } catch (Throwable th) {
            logger.error(logTag, StringDecryptor.decrypt(""), th);
        }
        // Cleared after the catch, so it is reset whether the task returned or threw.
        busy = false;
        if (!TextUtils.isEmpty(oldName) && !TextUtils.isEmpty(newName)) {
            Thread.currentThread().setName(oldName);
        }
        logger.debug(logTag, StringDecryptor.decrypt("") + activeTasks.decrementAndGet());
    }

    public void cancelIdleCheck() {
        handler.removeMessages(MSG_CHECK);
    }

}
