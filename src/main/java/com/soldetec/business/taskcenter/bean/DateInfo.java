package com.soldetec.business.taskcenter.bean;

import com.soldetec.business.taskcenter.sign.CalendarUtils;

import java.util.Calendar;

/**
 * A day of a calendar page; month is 0-based as in Calendar.
 */
public class DateInfo {
    public final int year;
    public final int month;
    public final int day;

    public DateInfo(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The day as yyyy-MM-dd, the key of the sign calendar's entries.
     */
    public String getFormatTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return CalendarUtils.DATE_FORMAT.format(calendar.getTime());
    }
}
