package com.soldetec.business.welcome.launch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 启动流程控制：执行启动任务并延迟初始化其余模块
 */
public class SplashTimer {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static guard: initModules runs at most once per process, like the startup tasks.
     */
    private static boolean hasJumped = false;

    /**
     * 执行启动任务并延迟初始化模块
     */
    public static void startSplash(Context context) {
        // 执行启动任务
        StartupTasks.runStartupTasks();

        // 延迟初始化模块
        scheduleJump(context);
    }

    /**
     * 延迟 3.5 秒初始化模块，只执行一次
     */
    private static void scheduleJump(Context context) {
        // Runs on the main looper 3500 ms after startSplash, so initModules executes on the main
        // thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasJumped) {
                    hasJumped = true;
                    // 初始化其他必要的SDK
                    AppInitializer.initModules(context);
                }
            }
        }, 3500);
    }
}
