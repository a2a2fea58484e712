/*
 * Returns the signed-in user's id and the device id, both read from AppConfig on each call.
 */
package com.soldetec.business.common.user;

import com.soldetec.business.app.config.AppConfig;

/**
 * The signed-in user's id and this device's id.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return AppConfig.getUserId();
    }

    public String getDeviceId() {
        return AppConfig.getDeviceId();
    }
}
