/*
 * Checks the settings screen through Robolectric shadows and the TestBackend: cache size and
 * clearing, version and about, logout, the push, sound and calendar switches, and audit mode. It
 * also provides tap(), which other screen tests call to click through the double-click guard in
 * ClickUtils. confirm() presses the newest alert dialog's positive button and idles the looper, so
 * actions behind a confirm have finished before the assertions.
 */
package com.soldetec.business.mine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.polling.PollingData;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Settings: version, about, the cache's size and its clearing, the logout of a WeChat account, the switches. */
@RunWith(RobolectricTestRunner.class)
public class KljbSettingActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * A tap that the screens' double-tap guard lets through: the guard is put back as the app
     * starts with it before the tap and after it, so no other test's taps count against it.
     */
    public static void tap(View view) throws ReflectiveOperationException {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // lastClickTime is static, so the field is set with a null target.
        last.setLong(null, -500);
        view.performClick();
        // Resetting it after the click removes the time this click stored, so the next tap is not
        // treated as a double click.
        last.setLong(null, -500);
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted before the test checks its effects.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void clearsTheCacheAndLogsOut() throws Exception {
        TestBackend.login("Kim");
        // A 2 MiB file (2 * 1024 * 1024 bytes) under the bdd_invite_code cache folder makes the
        // cache label start with 2.
        File invites = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bdd_invite_code");
        invites.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(invites, "code"))) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        KljbSettingActivity activity = Robolectric.buildActivity(KljbSettingActivity.class).setup().get();
        TextView cacheSize = activity.findViewById(R.id.tv_cache_size);
        assertTrue(cacheSize.getText().toString().startsWith("2"));
        assertEquals("V" + AppConfig.getVersionName(), ((TextView) activity.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_account_security).getVisibility());
        tap(activity.findViewById(R.id.rl_about_us));
        assertEquals(ApiUrls.aboutUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        tap(activity.findViewById(R.id.rl_clear_cache));
        confirm();
        // Clearing sets the label to 0M and deletes the folder itself, not just its file.
        assertEquals("0M", cacheSize.getText().toString());
        assertFalse(invites.exists());

        tap(activity.findViewById(R.id.tv_exit_login));
        confirm();
        // Logout finishes the screen and leaves the account offline.
        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.getInstance(activity).isOnline());
    }

    private static int icon(KljbSettingActivity activity, int id) {
        // The switches are compared by the drawable resource each icon was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The push icon follows the system setting the user comes back from; a set reminder hides its row. */
    @Test
    public void switchesFollowTheirState() throws Exception {
        KljbSettingActivity activity = Robolectric.buildActivity(KljbSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.down_day_open, icon(activity, R.id.iv_push_switch));
        tap(activity.findViewById(R.id.iv_push_switch));
        // The push icon starts the app's notification settings for a result. Notifications are
        // turned off on the shadow before that result arrives, and the icon changes to the off
        // drawable.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.getAction());
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(R.drawable.down_day_off, icon(activity, R.id.iv_push_switch));

        assertEquals(R.drawable.down_day_open, icon(activity, R.id.iv_gold_voice_config));
        tap(activity.findViewById(R.id.iv_gold_voice_config));
        assertEquals(R.drawable.down_day_off, icon(activity, R.id.iv_gold_voice_config));
        // The default passed is true, so reading false shows the switch really wrote false.
        assertFalse(PreferenceStore.getBoolean("key_sound_on_off", true));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_calendar_reminder).getVisibility());
        // Both calendar permissions are granted before the tap. The tap then stores the reminder
        // as set and hides its row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        tap(activity.findViewById(R.id.iv_calendar_reminder));
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceStore.getBoolean("key_calendar_reminder", false));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_calendar_reminder).getVisibility());
    }

    /** In audit mode the calendar row stays hidden, also after the refresh that runs after the start. */
    @Test
    public void auditModeKeepsTheCalendarRowHidden() {
        // The audit flag is written only after PollingData holds data. Idling after the start lets
        // the follow-up refresh run before the row is checked.
        TestBackend.await(() -> !PollingData.data.isEmpty());
        PreferenceStore.putBoolean("polling_verify_code_onff", true);
        KljbSettingActivity activity = Robolectric.buildActivity(KljbSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_calendar_reminder).getVisibility());
    }
}
