/*
 * Reads this app's own PackageInfo, with no flags, on each call; the version and install-time
 * getters return null when the lookup fails.
 */
package com.ralvivo.aaa.e.components.misc;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralvivo.aaa.e.utils.PackageInfoProvider;

public class PackageInfoImpl implements PackageInfoProvider {
    private PackageInfo info(Context context) {
        try {
            // Any exception, including NameNotFoundException, becomes null here.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null ? null : info.versionName;
    }

    @Override
    public String getInstallTime(Context context) {
        PackageInfo info = info(context);
        // firstInstallTime is a long in milliseconds, returned as its decimal string.
        return info == null ? null : String.valueOf(info.firstInstallTime);
    }

    @Override
    public String getPackageName(Context context) {
        return context.getPackageName();
    }
}
