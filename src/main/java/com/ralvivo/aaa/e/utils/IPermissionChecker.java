/*
 * Checks one permission for a context and returns an int result.
 */
package com.ralvivo.aaa.e.utils;

import android.content.Context;

public interface IPermissionChecker {
    int checkPermission(Context context, String permission);
}
