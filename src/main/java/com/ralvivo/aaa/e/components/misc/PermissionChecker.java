/*
 * Checks whether the current process holds a permission by passing its own pid and uid to the
 * Context, which returns its grant or deny result. A null permission is rejected before the
 * lookup.
 */
package com.ralvivo.aaa.e.components.misc;

import android.content.Context;
import android.os.Process;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.IPermissionChecker;

public class PermissionChecker implements IPermissionChecker {

    @Override
    public int checkPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(""));
        }
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(permission, pid, uid);
    }
}
