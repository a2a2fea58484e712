/*
 * Background thread that drains one blocking queue and forwards each AbstractTask that is neither
 * cancelled nor skipped. IMMEDIATE tasks run at once through ImmediateExecutor. Other tasks get
 * their worker-spawning timer started and are added to the second queue, which WorkerThreads
 * consume. TaskScheduler builds this thread with its long-running queue as the source and its
 * worker queue as the target, and ends it with shutdown.
 */
package com.ralvivo.aaa.e.components.task;

import android.os.Process;
import android.text.TextUtils;

import com.ralvivo.aaa.core.components.ComponentManager;
import com.ralvivo.aaa.core.components.task.immediate.ImmediateExecutor;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.thread.Priority;
import com.ralvivo.aaa.e.utils.LogApi;

import java.util.concurrent.BlockingQueue;

public class DispatchThread extends Thread {

    private final BlockingQueue<PrioritizedTask> taskQueue;
    private final BlockingQueue<PrioritizedTask> workerQueue;
    private LogApi logger = ComponentManager.use(LogApi.class);
    /**
     * Set only by shutdown, so run can tell a requested stop from any other interrupt.
     */
    private volatile boolean stopRequested = false;

    public DispatchThread(BlockingQueue<PrioritizedTask> taskQueue, BlockingQueue<PrioritizedTask> workerQueue) {
        super(StringDecryptor.decrypt(""));
        this.taskQueue = taskQueue;
        this.workerQueue = workerQueue;
    }

    public void shutdown() {
        stopRequested = true;
        // The interrupt wakes a blocked take, which throws InterruptedException so run sees the
        // flag and leaves the loop.
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                PrioritizedTask pt = taskQueue.take();
                // Items that are not AbstractTask are taken and dropped.
                if (pt instanceof AbstractTask) {
                    AbstractTask task = (AbstractTask) pt;
                    String oldName = Thread.currentThread().getName();
                    String newName = task.getName();
                    try {
                        if (!task.isCancelled()) {
                            // The thread is renamed only when both names are non-empty, and the
                            // old name is put back after dispatch.
                            if (!TextUtils.isEmpty(newName) && !TextUtils.isEmpty(oldName)) {
                                Thread.currentThread().setName(StringDecryptor.decrypt("") + newName);
                            }
                            int size = taskQueue.size();
                            logger.debug(StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt("") + newName + StringDecryptor.decrypt("") + size + " " + workerQueue.size());
                            if (!task.shouldSkip()) {
                                if (task.getPriority() == Priority.IMMEDIATE) {
                                    ImmediateExecutor.execute(task);
                                } else {
                                    // The timer starts before the add, so a worker that takes the
                                    // task at once still finds a message to cancel.
                                    task.scheduleDelayed();
                                    workerQueue.add(task);
                                }
                            }
                            if (!TextUtils.isEmpty(newName) && !TextUtils.isEmpty(oldName)) {
                                Thread.currentThread().setName(oldName);
                            }
                        }
                    } catch (Throwable th) {
                        logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), th);
                    }
                }
            } catch (InterruptedException e) {
                // Any other interrupt is ignored, and the loop goes back to waiting.
                if (stopRequested) {
                    break;
                }
            }
        }
    }
}
