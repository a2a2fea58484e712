/*
 * Signs a user once through TaskCenterApi, then opens KljbSignCalendarActivity and checks the
 * streak, the reward total, the month pages and the goal of today's cell as SignManager holds it.
 * The remind button's dialog is then confirmed against CalendarProvider, a content provider
 * registered under the calendar authority that records each insert. Permissions and the provider
 * are set up before the click, since the reminder writes through the content resolver.
 */
package com.soldetec.business.taskcenter.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.taskcenter.api.TaskCenterApi;
import com.soldetec.business.taskcenter.bean.DateInfo;
import com.soldetec.business.taskcenter.bean.SignedInfo;
import com.soldetec.business.taskcenter.callback.SignedCallback;
import com.soldetec.business.taskcenter.manager.SignManager;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KljbSignCalendarActivityTest {

    @Test
    public void showsTheSignedMonthsTheTotalAndOffersTheReminder() {
        TestBackend.start();
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        TestBackend.login("signer");
        List<SignedInfo> signed = new ArrayList<>();
        // The callback collects the result into a list, so the await below can see when the
        // asynchronous sign has returned.
        TaskCenterApi.requestSign("0", "0", new SignedCallback() {
            @Override
            public void onSigned(SignedInfo signedInfo) {
                signed.add(signedInfo);
            }

            @Override
            public void onFailed() {
            }
        });
        TestBackend.await(() -> signed.size() == 1);

        KljbSignCalendarActivity activity = Robolectric.buildActivity(KljbSignCalendarActivity.class).setup().get();
        TextView days = activity.findViewById(R.id.tv_sign_days);
        TextView total = activity.findViewById(R.id.tv_reward_total);
        // Both texts fill in asynchronously, so the test waits until neither is empty.
        TestBackend.await(() -> days.getText().length() > 0 && total.getText().length() > 0);
        assertEquals("已连续签到1天", days.getText().toString());
        assertEquals("累计获得18金币", total.getText().toString());

        // Nothing was won last month, so the pages are this month and the next.
        RecyclerView months = activity.findViewById(R.id.rv_calendar);
        assertEquals(2, months.getAdapter().getItemCount());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, and it is passed into DateInfo as it is.
        DateInfo date = new DateInfo(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Today's goal is the 18 coins the sign just paid.
        assertEquals(18, SignManager.getInstance().getSignCalendar(date).getGoal());

        // The reminder dialog's confirm puts a daily event with an alert into the phone's calendar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registering under CalendarContract.AUTHORITY routes the app's calendar queries and
        // inserts to the stub below.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        activity.findViewById(R.id.tv_remind).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.tv_confirm).performClick();
        assertFalse(reminder.isShowing());
        // The toast is posted to the main looper, so it exists only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("签到提醒已开启", ShadowToast.getTextOfLatestToast());
        // Two rows reached insert while the reminder was set up.
        assertEquals(2, CalendarProvider.inserted.size());
    }

    /** The phone's calendar: one calendar, no events yet; it keeps what is inserted. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Static, so the test reads it without holding the instance Robolectric created; it is
         * never cleared.
         */
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns a cursor with just the _ID column. Only the calendars URI gets a
            // row, id 1; any other URI, such as events, is empty.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            if (uri.equals(CalendarContract.Calendars.CONTENT_URI)) {
                cursor.addRow(new Object[]{1L});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Each inserted row gets the next id, which is the list size after adding: 1 for the
            // first, 2 for the second.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
