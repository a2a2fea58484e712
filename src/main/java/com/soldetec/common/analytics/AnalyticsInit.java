package com.soldetec.common.analytics;

import android.app.Application;

import com.zennorel.log.AwsLogManager;

/**
 * Starts the maker's log SDK once the user consented.
 */
public class AnalyticsInit {

    public static void init(Application application) {
        AwsLogManager.getInstance().init(application);
    }
}
