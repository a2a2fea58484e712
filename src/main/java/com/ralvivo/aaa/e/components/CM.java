/*
 * Process-wide service locator: a static map from an interface Class to one implementation. The
 * static initializer fills it with default implementations when the class loads, so any use call
 * already sees them. register can later replace an entry, and use fetches one. Lookups match the
 * key Class exactly, so an implementation is found only under the Class it was registered with,
 * and an unregistered Class makes use throw a RuntimeException.
 */
package com.ralvivo.aaa.e.components;

import com.ralvivo.aaa.e.common.ILocationProvider;
import com.ralvivo.aaa.e.common.ISPUtils;
import com.ralvivo.aaa.e.components.location.LocationProviderImpl;
import com.ralvivo.aaa.e.components.misc.CacheStorage;
import com.ralvivo.aaa.e.components.misc.DensityImpl;
import com.ralvivo.aaa.e.components.misc.DeviceIdImpl;
import com.ralvivo.aaa.e.components.misc.GzipCodec;
import com.ralvivo.aaa.e.components.misc.HandlerImpl;
import com.ralvivo.aaa.e.components.misc.Logger;
import com.ralvivo.aaa.e.components.misc.NetworkStatus;
import com.ralvivo.aaa.e.components.misc.NotificationHelper;
import com.ralvivo.aaa.e.components.misc.PackageInfoImpl;
import com.ralvivo.aaa.e.components.misc.PermissionChecker;
import com.ralvivo.aaa.e.components.misc.RandomImpl;
import com.ralvivo.aaa.e.components.misc.SPImpl;
import com.ralvivo.aaa.e.components.misc.StringImpl;
import com.ralvivo.aaa.e.components.misc.TimeImpl;
import com.ralvivo.aaa.e.components.misc.ToastImpl;
import com.ralvivo.aaa.e.components.misc.UtilsImpl;
import com.ralvivo.aaa.e.components.task.TaskQueueAdapter;
import com.ralvivo.aaa.e.thread.ITaskQueue;
import com.ralvivo.aaa.e.utils.CacheStorageApi;
import com.ralvivo.aaa.e.utils.Codec;
import com.ralvivo.aaa.e.utils.DeviceIdHelper;
import com.ralvivo.aaa.e.utils.IDensityUtils;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.INetworkUtils;
import com.ralvivo.aaa.e.utils.IPermissionChecker;
import com.ralvivo.aaa.e.utils.IRandomUtils;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.ITimeUtils;
import com.ralvivo.aaa.e.utils.IToastHelper;
import com.ralvivo.aaa.e.utils.IUtils;
import com.ralvivo.aaa.e.utils.IoUtils;
import com.ralvivo.aaa.e.utils.LogApi;
import com.ralvivo.aaa.e.utils.NotificationApi;
import com.ralvivo.aaa.e.utils.PackageInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件注册表：按接口类型登记和取用实现。未登记时 {@link #use} 抛出 RuntimeException。
 */
public class CM {
    /**
     * Keyed by the exact Class passed to register; every read and write goes through a
     * synchronized block on this map.
     */
    private static final Map<Class<?>, Object> components = new HashMap<>();

    static {
        // Runs once when the class loads; each call replaces any earlier entry for its key, so a
        // later register for the same interface wins.
        register(IStringUtils.class, new StringImpl());
        register(ITimeUtils.class, new TimeImpl());
        register(LogApi.class, new Logger());
        register(IHandlerUtils.class, new HandlerImpl());
        register(ISPUtils.class, new SPImpl());
        register(IPermissionChecker.class, new PermissionChecker());
        register(INetworkUtils.class, new NetworkStatus());
        // One UtilsImpl instance is stored under both IUtils and IoUtils, so the two lookups
        // return the same object.
        UtilsImpl utils = new UtilsImpl();
        register(IUtils.class, utils);
        register(IoUtils.class, utils);
        register(IDensityUtils.class, new DensityImpl());
        register(PackageInfoProvider.class, new PackageInfoImpl());
        register(DeviceIdHelper.class, new DeviceIdImpl());
        register(IToastHelper.class, new ToastImpl());
        register(IRandomUtils.class, new RandomImpl());
        register(NotificationApi.class, new NotificationHelper());
        register(Codec.class, new GzipCodec());
        register(CacheStorageApi.class, new CacheStorage());
        register(ITaskQueue.class, new TaskQueueAdapter());
        register(ILocationProvider.class, new LocationProviderImpl());
    }

    @SuppressWarnings("unchecked")
    public static <T> T use(Class<T> clazz) {
        Object component;
        synchronized (components) {
            component = components.get(clazz);
        }
        // Example: use(IStringUtils.class) returns the StringImpl from the initializer, while a
        // Class that was never registered throws "no component: " followed by its name.
        if (component == null) {
            throw new RuntimeException("no component: " + clazz.getName());
        }
        // The unchecked cast holds because register's signature lets a value be stored under
        // Class<T> only if it is a T.
        return (T) component;
    }

    public static <T> void register(Class<T> clazz, T component) {
        synchronized (components) {
            components.put(clazz, component);
        }
    }
}
