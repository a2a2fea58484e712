/*
 * Builds a map with two ROM values under the keys hmos and hmosver, read once by reflection from a
 * vendor class and from system properties; each value is empty when unavailable.
 */
package com.zennorel.common.util;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class RomInfo {

    private static String getHuaweiOsBrand() {
        String result = "";
        try {
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand");
            // getOsBrand is invoked as a static method, so the class object passed as the receiver
            // is ignored.
            Object c = method.invoke(clz);
            result = (String) c;
        } catch (Throwable e) {
            // not available on this device; keep the empty value
        }
        return result;
    }

    private static String getHuaweiPlatformVersion() {
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getDeclaredMethod("get", String.class);
            // SystemProperties is a hidden platform class, so it is called by reflection; an empty
            // result or any failure returns defaultValue.
            String result = (String) getMethod.invoke(clz, key);
            return TextUtils.isEmpty(result) ? defaultValue : result;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    private static HashMap<String, String> info;

    public static HashMap<String, String> getRomInfo() {
        // The map is built on the first call and the same instance is returned afterwards, so
        // changes one caller makes are visible to every other caller.
        if (info == null) {
            info = new HashMap<String, String>();
            info.put("hmos", getHuaweiOsBrand());
            info.put("hmosver", getHuaweiPlatformVersion());
        }
        return info;
    }
}
