/*
 * Answers date questions against the device clock. It checks whether a millisecond timestamp falls
 * on today's calendar day, and gives string forms of dates built with a SimpleDateFormat pattern.
 * isToday(String) matches only text equal to today's date as formatted by yyyyMMdd.
 */
package com.ralvivo.aaa.e.components.misc;

import android.text.TextUtils;
import android.text.format.Time;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.ITimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeImpl implements ITimeUtils {
    @Override
    public boolean isToday(long timeStamp) {
        Time today = new Time();
        today.setToNow();
        Time itemDay = new Time();
        itemDay.set(timeStamp);
        // Only year, month and day of month are compared, so the time of day is ignored.
        return itemDay.year == today.year && itemDay.month == today.month && itemDay.monthDay == today.monthDay;
    }

    @Override
    public String getToday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
        return simpleDateFormat.format(new Date());
    }

    @Override
    public boolean isToday(String date) {
        String today = yyyyMMdd(new Date());
        // A null or differently formatted date string never matches.
        if (!TextUtils.isEmpty(today) && today.equals(date)) {
            return true;
        }
        return false;
    }

    @Override
    public String yyyyMMdd(Date date) {
        if (null == date) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
        return simpleDateFormat.format(date);
    }
}
