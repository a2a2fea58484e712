/*
 * Runs tasks on one shared cached thread pool.
 */
package com.soldetec.lib.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work off the main thread.
 */
public class ThreadUtils {
    /**
     * Threads start on demand and idle ones are reused; their count has no upper bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
