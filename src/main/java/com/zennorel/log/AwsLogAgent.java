/*
 * Times pages by id: onPageStart records elapsedRealtime, and onPageEnd takes it out and sends the
 * whole seconds on screen with the common params, but only once the log SDK is initialized.
 */
package com.zennorel.log;

import android.os.SystemClock;

import com.zennorel.common.AwsParam;
import com.zennorel.common.business.config.LogConfig;
import com.zennorel.common.config2.UrlConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Page-online logs: how long each page stayed on screen, sent when the page ends.
 */
public class AwsLogAgent {
    private static final Map<String, Long> starts = new HashMap<>();

    public static synchronized void onPageStart(String pageId) {
        starts.put(pageId, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String pageId) {
        // Removing first means a repeated end, or an end with no start, sends nothing; a second
        // start for the same id restarts the timer.
        Long start = starts.remove(pageId);
        if (start == null || !AwsLogManager.getInstance().isInitialized()) {
            return;
        }
        Map<String, String> params = new HashMap<>(AwsParam.getAppCommonParamMap());
        params.put("pageid", pageId);
        // Integer division drops part seconds, e.g. 2900 ms gives 1.
        params.put("duration", String.valueOf((SystemClock.elapsedRealtime() - start) / 1000));
        AwsLogManager.send(LogConfig.getInstance().getPageOnlineLog(), UrlConfig.getOnTimeUrl(), params);
    }
}
