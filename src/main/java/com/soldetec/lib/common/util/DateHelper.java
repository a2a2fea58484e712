/*
 * Compares dates by calendar day and turns seconds or milliseconds into countdown texts;
 * formatDuration rounds up and hands off to formatCountdown.
 */
package com.soldetec.lib.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day comparisons and countdown texts.
 */
public class DateHelper {

    public static boolean isToday(long timeMillis) {
        return isSameDay(new Date(timeMillis), new Date());
    }

    public static boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        // Both Calendars use the default time zone, so "same day" means the same year and
        // day-of-year in local time.
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String formatCountdown(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 s gives h=1, m=2, s=5, so "01:02:05"; 125 s gives h=0 and "02:05".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Milliseconds as a countdown text, rounded up to the second.
     */
    public static String formatDuration(long millis) {
        // Adding 999 before dividing rounds up: 1001 ms becomes 2 s, shown as "00:02".
        return formatCountdown((millis + 999) / 1000);
    }
}
