package com.zennorel.common.business.device;

import android.content.Context;

import com.zennorel.common.util.DeviceIdUtil;
import com.zennorel.common.util.ExecutorHolder;

/**
 * Reads the device ids once, off the main thread, so later requests find them stored.
 */
public class ContextInitializer {

    public static void initialize(final Context context) {
        ExecutorHolder.execute2(new Runnable() {
            @Override
            public void run() {
                DeviceIdUtil.getImei(context);
                DeviceIdUtil.getAndroidId(context);
            }
        });
    }
}
