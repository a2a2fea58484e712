package com.ralvivo.aaa.e.components.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ads.core.sdk.keys.StringDecryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class DeviceBrandUtils {

    // Invokes a static (String, String) method found by reflection; returns "" on failure
    public static String readSystemProperty(final String key, String defaultValue) {
        String value = null;
        try {
            Class<?> clsSysProp = Class.forName(StringDecryptor.decrypt(""));
            Method mthGet =
                    clsSysProp.getMethod(StringDecryptor.decrypt(""), String.class, String.class);
            value = (String) mthGet.invoke(clsSysProp, key, defaultValue);
        } catch (Exception e) {
            // ignored
        }
        if (value == null) {
            value = "";
        }
        return value;
    }

    public static boolean isLenovoDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isMsaDevice() {
        if (Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""))) {
            return true;
        }

        final String MS_GEO = readSystemProperty(StringDecryptor.decrypt(""), "");
        return !TextUtils.isEmpty(MS_GEO)
                && MS_GEO.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isHuaweiDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isSmartisanDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isMeizuDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isZteDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isNubiaDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isRealmeDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isOppoDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isLegacyMsaDevice() {
        if (Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""))) {
            return true;
        }

        final String MS_GEO = readSystemProperty(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        return !TextUtils.isEmpty(MS_GEO)
                && !MS_GEO.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isSamsungDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isVivoDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isLeEcoDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isOnePlusDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean isAsusDevice() {
        return Build.MANUFACTURER.toUpperCase().equals(StringDecryptor.decrypt(""));
    }

    public static boolean copyAssetToCache(String fileName, Context context) {
        try {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null) {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            }

            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) { // file larger than 10 bytes counts as already copied
                    return true;
                }
            }


            // by Assets class get open files to InputStream stream
            InputStream is = context.getAssets().open(fileName);
            // Create the output stream with a manually created file address
            FileOutputStream fos = new FileOutputStream(outFile);
            // define 1kb temp cache
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // start write file to cache files
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }

            // Forced to push buffer data
            fos.flush();
            // close stream
            is.close();
            fos.close();
            // end, copy ok !
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
