/*
 * Supplies the version name, the install time as a string, and the package name, for a context.
 */
package com.ralvivo.aaa.e.utils;

import android.content.Context;

public interface PackageInfoProvider {
    String getVersionName(Context context);

    String getInstallTime(Context context);

    String getPackageName(Context context);
}
