/*
 * Exercises the ongoing step notification with id 13002 under the real application.
 * StepManager.onStepChanged sets the count and CommonUtils.refresh redraws the notification, so
 * tests call them in that order. Taps arrive through the content intent or a broadcast to
 * CustomPushReceiver. Each ends in an activity start plus a push report, which the backend stores
 * under params:/apppubliclogs/push. A midnight alarm redraws the notification, and the keep-alive
 * SDK reposts it after the optional init.
 */
package com.soldetec.common.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fire.phoenix.FirePhoenix;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.utils.NotificationUtils;
import com.soldetec.business.walk.manager.StepManager;
import com.soldetec.business.welcome.KljbWelcomeActivity;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.common.provider.GlobalProvider;
import com.soldetec.common.receiver.CustomPushReceiver;
import com.soldetec.common.util.CommonUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;

import java.util.Calendar;
import java.util.Map;

import backend.BackendServer;

/**
 * The ongoing step notification under the real application: drawn from the step count, tapped,
 * redrawn when the day turns, and posted by the keep-alive SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class StepNotificationTest {
    /**
     * Kept from the class-wide start so tests can read its state and build page URLs on it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> pushReport() {
        // The backend's record of the last push-report parameters, or null before any report has
        // arrived.
        return (Map<String, String>) server.state.get("params:/apppubliclogs/push");
    }

    @Test
    public void stepsShowInTheOngoingNotificationAndATapOpensTheWalkTabAndIsReported() throws Exception {
        StepManager.getInstance().onStepChanged("4321", 4321);
        // Refresh draws the notification from the count just set, so the order of these two calls
        // matters.
        CommonUtils.refresh(app());

        Notification notification = shadowOf(notifications()).getNotification(13002);
        assertEquals("4321步", shadowOf(notification).getContentText().toString());
        // The ongoing flag keeps the notification from being swiped away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        notification.contentIntent.send();
        // Sending the PendingIntent queues work on the main looper; idling runs it so the started
        // activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(KljbWelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("open_self", false));
        // The report is sent asynchronously, so the test waits for one with pushid 2 and the
        // literal string "null" as pushurl.
        TestBackend.await(() -> pushReport() != null && "2".equals(pushReport().get("pushid"))
                && "null".equals(pushReport().get("pushurl")));
    }

    @Test
    public void theCustomViewShowsDistanceAndUnknownCoinsButBlockedModelsGetThePlainOne() {
        StepManager.getInstance().onStepChanged("12345", 12345);
        // Zero stored coins makes the coin field show "?".
        GlobalProvider.putInt(app(), "key_notify_coins", 0);
        CommonUtils.refresh(app());
        // The RemoteViews is inflated into a throwaway FrameLayout so its text views can be read.
        View custom = shadowOf(notifications()).getNotification(13002).contentView.apply(app(), new FrameLayout(app()));
        // 12345 steps show as 6.2 in the mileage field.
        assertEquals("6.2", ((TextView) custom.findViewById(R.id.tv_mileage_count)).getText().toString());
        assertEquals("12345", ((TextView) custom.findViewById(R.id.tv_notify_step)).getText().toString());
        assertEquals("?", ((TextView) custom.findViewById(R.id.tv_txt_coins)).getText().toString());

        // Under this model name the custom small layout is not used, and the plain text
        // notification carries the count.
        ShadowBuild.setModel("NX549J");
        CommonUtils.refresh(app());
        Notification plain = shadowOf(notifications()).getNotification(13002);
        assertTrue(plain.contentView == null || plain.contentView.getLayoutId() != R.layout.notify_other_style_small_layout);
        assertEquals("12345步", shadowOf(plain).getContentText().toString());
    }

    @Test
    public void leftButtonFollowsThePayloadsSecondTargetAndRedrawsTheNotification() {
        String page = server.url() + "/h5/walk_rank.html";
        // The stored payload and the broadcast's extra hold the same JSON, with go_where1 and url1
        // giving the left button's target.
        GlobalProvider.putString(app(), "key_step_notify_data", "{\"go_where1\":\"1\",\"url1\":\"" + page + "\"}");
        StepManager.getInstance().onStepChanged("12", 12);
        app().sendBroadcast(new Intent(app(), CustomPushReceiver.class).setAction("action_left_click")
                .putExtra("key_push_data", "{\"go_where1\":\"1\",\"url1\":\"" + page + "\"}"));
        // Broadcast delivery runs on the main looper; idling lets the receiver start the page and
        // redraw.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(page, started.getStringExtra("intent_url"));
        // The redraw shows the 12 steps set above.
        assertEquals("12步", shadowOf(shadowOf(notifications()).getNotification(13002)).getContentText().toString());
        TestBackend.await(() -> pushReport() != null && page.equals(pushReport().get("pushurl")));
    }

    @Test
    public void theMidnightAlarmRedrawsTheNotificationAndOnlyOneStaysSet() throws Exception {
        CommonUtils.refresh(app());
        // Refreshing twice must still leave a single alarm, so a refresh replaces its alarm rather
        // than adding one.
        CommonUtils.refresh(app());
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm fires at 00:00 local time.
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        StepManager.getInstance().onStepChanged("0", 0);
        // The list is emptied so the final count proves that firing the alarm scheduled the next
        // one.
        alarms().getScheduledAlarms().clear();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0步", shadowOf(shadowOf(notifications()).getNotification(13002)).getContentText().toString());
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void keepAlivePostsTheStepNotificationTheApplicationConfigured() {
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(app());
        // initOptional sets up the keep-alive SDK. Cancelling everything first means only
        // keepAlive can have posted 13002.
        notifications().cancelAll();
        FirePhoenix.keepAlive();
        assertNotNull(shadowOf(notifications()).getNotification(13002));
    }

    @Test
    public void notificationStateFollowsTheSystemSwitch() {
        // Notifications are on by default under Robolectric, and the result tracks the
        // NotificationManager switch.
        assertTrue(NotificationUtils.isNotificationEnabled(app()));
        shadowOf(notifications()).setNotificationsEnabled(false);
        assertFalse(NotificationUtils.isNotificationEnabled(app()));
    }
}
