/*
 * Puts a daily sign-in event into the phone's calendar through the CalendarContract provider, plus
 * an alert at its start. requestPermission asks for calendar read and write access. addReminder,
 * which setCallback also runs, then finds the first calendar, skips the insert if an event with
 * the same title exists, and otherwise inserts a recurring event and its reminder. Every outcome,
 * including a missing calendar or a provider error, ends in the callback's success or error.
 */
package com.soldetec.common.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.permission.PermissionCallback;
import com.soldetec.business.permission.PermissionManager;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The daily sign-in reminder in the phone's calendar: an event at 8:00 every day, with an alert.
 */
public class CalendarReminders {
    /**
     * Also serves as the lookup key for an existing event. Changing it means earlier reminders are
     * no longer found, and a second one is added.
     */
    private static final String TITLE = "快乐计步 签到领金币";

    public interface ReminderCallback {
        void success();

        /**
         * Defaults to doing nothing, so callers may handle success only.
         */
        default void error() {
        }
    }

    /** Nothing is set up ahead: the reminder is written when the user turns it on. */
    public static void init(Context context) {
    }

    public static void requestPermission(Activity activity, final DialogCallbackHolder.PermissionCallback callback) {
        // Both permissions are asked for together, because the code reads calendars and events and
        // also writes to them.
        PermissionManager.getInstance().request(activity,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        callback.success();
                    }

                    @Override
                    public void onDenied() {
                        callback.error();
                    }
                });
    }

    public static void setCallback(ReminderCallback callback) {
        // Writes the reminder right away and reports through the callback; nothing is stored.
        addReminder(callback);
    }

    /**
     * Adds the event to the phone's first calendar, unless it is there already.
     */
    public static void addReminder(ReminderCallback callback) {
        try {
            ContentResolver resolver = AppGlobals.getContext().getContentResolver();
            // -1 marks "no calendar found". The first row is whichever calendar the provider lists
            // first.
            long calendarId = -1;
            try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    calendarId = cursor.getLong(0);
                }
            }
            if (calendarId < 0) {
                // This ends in the catch below, so a phone without a calendar reports error().
                throw new IllegalStateException("no calendar");
            }
            try (Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                    CalendarContract.Events.TITLE + "=?", new String[]{TITLE}, null)) {
                // Any event with this title counts as already added, so repeated calls report
                // success without adding another event.
                if (cursor != null && cursor.getCount() > 0) {
                    if (callback != null) {
                        callback.success();
                    }
                    return;
                }
            }
            // Only the hour and minute are set, so seconds and milliseconds stay those of now. A
            // call at 14:23:17 starts today at 08:00:17, already past, and the daily rule repeats
            // it on later days.
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, 8);
            start.set(Calendar.MINUTE, 0);
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, TITLE);
            event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
            // Recurring events take DURATION instead of an end time. "PT10M" is ten minutes, and
            // EVENT_TIMEZONE is required by the provider for inserts.
            event.put(CalendarContract.Events.DURATION, "PT10M");
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            ContentValues alert = new ContentValues();
            // The new event's id is the last path segment of the returned URI. A null or
            // unparsable URI throws here and is reported as error().
            alert.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // 0 minutes means the alert fires at the event's start.
            alert.put(CalendarContract.Reminders.MINUTES, 0);
            alert.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, alert);
            if (callback != null) {
                callback.success();
            }
        } catch (Exception e) {
            // This also catches a SecurityException from missing calendar permission, so callers
            // get error() instead of a crash.
            e.printStackTrace();
            if (callback != null) {
                callback.error();
            }
        }
    }
}
