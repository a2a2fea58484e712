/*
 * Marks the SDK as started once per process and records the start time in StatsRecorder.
 */
package com.stone.aaa.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自有广告 SDK 的启动：核心服务就绪（业务事件 onInit）时启动一次。
 */
public class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();
    private final AtomicBoolean started = new AtomicBoolean(false);

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void start() {
        // compareAndSet lets only the first caller, even among concurrent ones, set the start
        // time.
        if (started.compareAndSet(false, true)) {
            StatsRecorder.startTime = System.currentTimeMillis();
        }
    }

    public boolean isStarted() {
        return started.get();
    }
}
