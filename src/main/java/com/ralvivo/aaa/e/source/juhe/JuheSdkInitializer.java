/*
 * Initializes the voguetool AdRequest SDK at most once per process, passing the given value as the
 * app name in an SdkConfiguration.
 */
package com.ralvivo.aaa.e.source.juhe;

import android.content.Context;

import com.voguetool.sdk.client.AdRequest;
import com.voguetool.sdk.client.SdkConfiguration;

public class JuheSdkInitializer {
    private static boolean initialized;

    public static void initAdSdk(Context context, String appName) {
        // This unlocked check skips locking after the first call. The second check inside the lock
        // stops two racing threads from both getting through.
        if (initialized) return;
        synchronized (JuheSdkInitializer.class) {
            if (initialized) return;
            initialized = true;
        }
        // The flag is set before init runs, so if AdRequest.init throws, later calls return early
        // and do not retry.
        SdkConfiguration build = new SdkConfiguration.Builder()
                .setAppName(appName)
                .build();
        AdRequest.init(context, build);
    }
}
