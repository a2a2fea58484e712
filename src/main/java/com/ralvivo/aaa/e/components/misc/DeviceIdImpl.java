/*
 * Gathers device identifiers and properties from Android system services. getDeviceId prefers the
 * telephony device id and falls back to ANDROID_ID, which is cached in a field; refresh drops that
 * cache and reads again. Each telephony or Wi-Fi lookup catches any exception and returns null.
 */
package com.ralvivo.aaa.e.components.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralvivo.aaa.e.utils.DeviceIdHelper;

import java.io.File;

/**
 * 设备标识：取不到（无权限、无硬件）时返回 null。
 */
public class DeviceIdImpl implements DeviceIdHelper {
    /**
     * Cached ANDROID_ID; null means not yet read, so a null result from Settings is read again on
     * the next call.
     */
    private String androidId;

    @Override
    public String getDeviceId(Context context) {
        String imei = getImei(context);
        // A null telephony id and an empty one both fall back to ANDROID_ID.
        return imei != null && !imei.isEmpty() ? imei : getAndroidId(context);
    }

    @Override
    public void refresh(Context context) {
        // Clearing the cache first means a fallback inside getDeviceId reads Settings again; the
        // returned id is discarded.
        androidId = null;
        getDeviceId(context);
    }

    @Override
    public String getAndroidId(Context context) {
        if (androidId == null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String getImei(Context context) {
        // A SecurityException from a missing permission, or a null service, ends in the catch and
        // yields null.
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String getImsi(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getUserAgent(Context context) {
        // Reads the JVM http.agent system property; the Context is not used.
        return System.getProperty("http.agent");
    }

    @Override
    public String getBaseStation(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isRooted(Context context) {
        // Returns true as soon as a file named su exists in any of the three directories.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String readLocationLog(Context context) {
        return null;
    }
}
