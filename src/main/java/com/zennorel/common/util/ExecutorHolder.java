/*
 * Holds one shared ExecutorService, created lazily as a cached thread pool whose threads are
 * non-daemon and all named xm_sdk_thread, and lets callers replace it.
 */
package com.zennorel.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ExecutorHolder {
    private static ExecutorService executor;

    /**
     * Runs r on the current executor, creating the default pool on first use.
     */
    public static void execute2(final Runnable r) {
        ExecutorService service = getExecutor();
        service.execute(r);
    }

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "xm_sdk_thread");
                    thread.setDaemon(false);
                    return thread;
                }
            });
        }
        return executor;
    }

    /**
     * A null argument is ignored, and this method does not shut down the executor it replaces.
     */
    public synchronized static void setExecutor(ExecutorService service) {
        if(service != null) {
            executor = service;
        }
    }
}
