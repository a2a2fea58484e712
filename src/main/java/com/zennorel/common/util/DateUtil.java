/*
 * Date helpers that use the device's default time zone: format a millisecond timestamp as
 * yyyy-MM-dd, test whether it falls on today, and give the raw UTC offset in whole hours.
 */
package com.zennorel.common.util;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatDate(long millis) {
        Date date = new Date(millis);
        return dateFormat.format(date);
    }

    public static boolean isSameDay(long millis) {
        Time nowTime = new Time();
        nowTime.setToNow();
        Time targetTime = new Time();
        targetTime.set(millis);
        return targetTime.year == nowTime.year &&
                targetTime.month == nowTime.month &&
                targetTime.monthDay == nowTime.monthDay;
    }

    public static String getTimeZoneOffset() {
        // Integer division truncates toward zero, so a raw offset of +5:30 (19,800,000 ms) yields
        // 5; daylight saving is left out because getRawOffset is used.
        return String.valueOf((TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60));
    }
}
