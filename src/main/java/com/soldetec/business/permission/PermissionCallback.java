package com.soldetec.business.permission;

/**
 * The answer of a PermissionManager request.
 */
public interface PermissionCallback {
    void onGranted();

    default void onDenied() {
    }
}
