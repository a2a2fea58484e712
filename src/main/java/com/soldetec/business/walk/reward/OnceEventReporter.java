/*
 * Reports an activity event at most once per key for the life of the process. The key joins the
 * user id, eventId and param3, so calls that differ only in page, param1, param2 or action count
 * as duplicates. The set lives in a static field that nothing clears.
 */
package com.soldetec.business.walk.reward;

import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.app.config.AppConfig;

import java.util.HashSet;

public class OnceEventReporter {
    private static HashSet<String> reportedKeys = new HashSet<>();

    private static void markReported(String key) {
        reportedKeys.add(key);
    }

    private static boolean isNotReported(String key) {
        return !reportedKeys.contains(key);
    }

    public static void reportOnce(String eventId, String page, String param1, String param2, String param3, String action) {
        String key = AppConfig.getUserId() + eventId + param3;
        if (isNotReported(key)) {
            // The key is marked before reporting, so the event is not sent again even if the
            // report call fails.
            markReported(key);
            ActivityReporter.reportActivity(eventId, page, param1, param2, param3, action);
        }
    }
}
