/*
 * Tells whether the current process is the app's main process, so start-up work can be limited to
 * it.
 */
package com.soldetec.business.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Process checks at start.
 */
public class StartupUtils {

    /** The process named after the package (not a ":remote" one). */
    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null. In that case, and when no entry matches this pid, the method falls
        // through and answers true.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    // A secondary process is named package:suffix, so only the exact package name
                    // counts as main.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }
}
