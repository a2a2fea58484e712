/*
 * Keeps the custom-params object taken from the config and hands it out, creating a default
 * instance when none was set.
 */
package com.zennorel.common.config;

import com.zennorel.common.AwsCommonConfig;
import com.zennorel.common.interfaces.defaults.DefaultCustomParams;
import com.zennorel.common.interfaces.outer.ICustomParams;

public class CustomParamsHolder {
    private static ICustomParams customParams;

    public static void init(AwsCommonConfig config) {
        if (config == null) {
            return;
        }
        customParams = config.getCustomParams();
    }

    public static ICustomParams getCustomParams() {
        // A null from the config, or a call before init, yields a DefaultCustomParams instance
        // that is kept for later calls.
        if (customParams == null) {
            customParams = new DefaultCustomParams();
        }
        return customParams;
    }
}
