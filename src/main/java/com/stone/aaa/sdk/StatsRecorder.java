/*
 * Counts each record call and keeps the time of the latest; record and getActiveCount share the
 * class lock.
 */
package com.stone.aaa.sdk;

/**
 * 活跃统计：SDK 启动时间、App 回到前台的次数与最近一次的时间。
 */
public class StatsRecorder {
    /**
     * Written once by SdkInitializer.start, outside that lock.
     */
    static long startTime;
    private static int activeCount;
    private static long lastActiveTime;

    public static synchronized void record() {
        activeCount++;
        lastActiveTime = System.currentTimeMillis();
    }

    public static synchronized int getActiveCount() {
        return activeCount;
    }
}
