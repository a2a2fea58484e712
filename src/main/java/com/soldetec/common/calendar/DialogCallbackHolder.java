package com.soldetec.common.calendar;

/**
 * Callbacks of the calendar reminder's permission request.
 */
public class DialogCallbackHolder {

    public interface PermissionCallback {
        void success();

        void error();
    }
}
