/*
 * Sets up shared helpers at startup. initUtils asks the DeviceIdHelper obtained through CM for the
 * device id once and discards the result. registerLifecycleObservable builds an
 * ActivityLifecycleObservable only when CM.use for that interface throws.
 */
package com.ralvivo.aaa.core;

import android.content.Context;

import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.components.common.lifecycle.ActivityLifecycleObservable;
import com.ralvivo.aaa.e.utils.DeviceIdHelper;

public class ComponentBootstrap {

    /**
     * 初始化工具类
     */
    public static void initUtils(Context context) {
        // 设备工具
        CM.use(DeviceIdHelper.class).getDeviceId(context);
    }

    /**
     * Static synchronized, so concurrent callers of this method cannot both reach the catch branch
     * and each build an observable.
     */
    public static synchronized void registerLifecycleObservable(Context context) {
        try {
            CM.use(IActivityLifecycleObservable.class);
        } catch (RuntimeException ex) {
            CM.register(IActivityLifecycleObservable.class, new ActivityLifecycleObservable(context));
        }
    }
}
