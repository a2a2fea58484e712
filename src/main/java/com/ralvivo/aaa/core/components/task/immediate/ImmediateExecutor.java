package com.ralvivo.aaa.core.components.task.immediate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 立即执行的任务放入的线程池。任务可能阻塞等待（如 MaterialLoader 的分组信号量），所以不限线程数。
 */
public class ImmediateExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
