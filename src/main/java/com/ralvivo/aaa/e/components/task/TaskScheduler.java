/*
 * Lazily created shared scheduler that owns a dispatcher thread and a fixed array of worker
 * threads sharing one priority queue. submit stamps each task with a global sequence, starts the
 * threads on first use and routes the task: long-running tasks go to the queue the dispatcher
 * forwards, IMMEDIATE tasks go straight to ImmediateExecutor, and the rest join the worker queue
 * with a delayed timer. If a task outwaits that timer, ensureWorkers adds threads. Idle checks
 * from finished workers call cleanupIdleWorkers to stop the extra ones.
 */
package com.ralvivo.aaa.e.components.task;

import com.ralvivo.aaa.core.components.ComponentManager;
import com.ralvivo.aaa.core.components.task.immediate.ImmediateExecutor;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.thread.Priority;
import com.ralvivo.aaa.e.utils.LogApi;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler {

    private static final String TAG = "";
    private static volatile TaskScheduler instance;
    private static AtomicInteger sequenceCounter = new AtomicInteger();
    /**
     * When false, ensureWorkers and cleanupIdleWorkers return at once, so neither adds nor stops
     * workers.
     */
    private static volatile boolean loggingEnabled = true;
    /**
     * Holds long-running tasks; only the dispatcher thread takes from it.
     */
    private final PriorityBlockingQueue<PrioritizedTask> asyncQueue;
    /**
     * Shared by all workers and ordered by AbstractTask.comparePriority.
     */
    private final PriorityBlockingQueue<PrioritizedTask> taskQueue;

    private DispatchThread dispatcher;
    private WorkerThread[] workers;
    private volatile boolean started = false;
    private volatile long lastWorkerCheck = 0;
    private volatile long lastCleanupTime = 0;

    private int coreSize;
    private LogApi logger = ComponentManager.use(LogApi.class);

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public TaskScheduler() {
        this(2, 1);
    }

    public TaskScheduler(int coreSize, int blockingDepth) {
        asyncQueue = new PriorityBlockingQueue<>();
        taskQueue = new PriorityBlockingQueue<>();
        this.coreSize = coreSize;
        // Slots 0 to coreSize-1 hold the core workers created by start, and the other 2 × coreSize
        // slots hold extras added by ensureWorkers. With the default coreSize of 2 there are six
        // slots.
        workers = new WorkerThread[coreSize * 3];
    }

    public static int nextSequence() {
        return sequenceCounter.incrementAndGet();
    }

    public static TaskScheduler getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (null == instance) {
            synchronized (TaskScheduler.class) {
                if (null == instance) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public synchronized void submit(AbstractTask task) {
        if (task == null) return;
        task.setSequence(nextSequence());
        if (!started) {
            start();
        }
        if (task.isLongRunning()) {
            asyncQueue.add(task);
        } else {
            if (task.getPriority() == Priority.IMMEDIATE) {
                ImmediateExecutor.execute(task);
            } else {
                // Starting the timer before the add means a worker that takes the task immediately
                // still has a message to remove.
                task.scheduleDelayed();
                taskQueue.add(task);
            }
        }
    }

    public synchronized void submitImmediate(AbstractTask task) {
        if (task == null) return;
        task.setSequence(nextSequence());
        if (!started) {
            start();
        }
        // Only IMMEDIATE tasks run here; a task of any other priority gets a sequence number but
        // is neither queued nor run.
        if (task.getPriority() == Priority.IMMEDIATE) {
            ImmediateExecutor.execute(task);
        }
    }

    // Adds up to coreSize extra workers, at most once per second
    public synchronized void ensureWorkers() {
        try {
            if (!loggingEnabled) return;
            logger.debug(TAG, StringDecryptor.decrypt(""));
            long tt = System.currentTimeMillis();
            // If the clock has moved backwards, the stamp is reset to now, so this call falls
            // inside the throttle window and returns.
            if (lastWorkerCheck > tt) {
                lastWorkerCheck = tt;
            }
            if (tt - lastWorkerCheck <= 1000) {
                logger.debug(TAG, StringDecryptor.decrypt(""));
                return;
            }
            lastWorkerCheck = tt;
            int count = 0;
            // Example with coreSize 2 after start: slots 0 and 1 are taken, so the first call
            // fills slots 2 and 3 and returns at slot 4 when count reaches 3. A later call fills
            // slots 4 and 5; after that every slot is full and no more workers are added.
            for (int i = 0; i < workers.length; i++) {
                if (null == workers[i]) {
                    count++;
                    if (count > coreSize) {
                        return;
                    }
                    WorkerThread worker = new WorkerThread(taskQueue, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    logger.debug(TAG, StringDecryptor.decrypt("") + worker.toString() + StringDecryptor.decrypt(""));
                    workers[i] = worker;
                    worker.start();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Stops the extra workers (beyond coreSize) once all of them are idle, at most once every two seconds
    public synchronized void cleanupIdleWorkers() {
        try {
            if (!loggingEnabled) return;
            logger.debug(TAG, StringDecryptor.decrypt(""));
            long tt = System.currentTimeMillis();
            if (lastCleanupTime > tt) {
                lastCleanupTime = tt;
            }
            if (tt - lastCleanupTime <= 2000) {
                logger.debug(TAG, StringDecryptor.decrypt(""));
                return;
            }
            boolean allIdle = true;
            boolean allNull = true;
            // Only slots from coreSize upward are examined, so core workers are not stopped here.
            for (int i = workers.length - 1; i >= coreSize; i--) {
                WorkerThread worker = workers[i];
                if (worker != null && worker.isBusy()) {
                    allIdle = false;
                }
                if (worker != null) {
                    allNull = false;
                }
            }
            // The stamp is updated before the early return, so a failed check also starts a new
            // two-second window.
            lastCleanupTime = tt;
            if (!allIdle || allNull) {
                logger.debug(TAG, StringDecryptor.decrypt("") + allIdle + StringDecryptor.decrypt("") + allNull);
                return;
            }
            for (int i = workers.length - 1; i >= coreSize; i--) {
                try {
                    WorkerThread worker = workers[i];
                    // A worker blocked in take is in the WAITING state rather than RUNNABLE, so a
                    // thread still executing code is skipped even if its busy flag was just
                    // cleared.
                    if (worker != null && worker.getState() != Thread.State.RUNNABLE && !worker.isBusy()) {
                        logger.debug(TAG, StringDecryptor.decrypt("") + worker.toString() + StringDecryptor.decrypt(""));
                        worker.requestStop();
                        workers[i] = null;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public synchronized void start() {
        // Calling stop first means a restart replaces the dispatcher and every worker instead of
        // adding threads alongside them.
        stop();
        dispatcher = new DispatchThread(asyncQueue, taskQueue);
        dispatcher.start();
        for (int i = 0; i < coreSize; i++) {
            WorkerThread worker = new WorkerThread(taskQueue, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            workers[i] = worker;
            worker.start();
        }
        started = true;
    }

    public synchronized void stop() {
        started = false;
        if (dispatcher != null) dispatcher.shutdown();
        // Workers blocked in take exit at once. A worker running a task is interrupted and exits
        // at its next take, unless the task clears the interrupt status.
        for (int i = 0; i < workers.length; i++) {
            if (workers[i] != null) {
                workers[i].requestStop();
                workers[i] = null;
            }
        }
    }

}
