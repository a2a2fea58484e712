package com.soldetec.business.walk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.soldetec.business.app.base.ActivityMonitor;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.sign.view.SignRewardDialog;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.testing.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The walk area's screens for its tests, under the app's own Application (call
 * TestBackend.start() in @BeforeClass): a signed-in user on the backend, a phone with a step
 * counter, and the main screen on its walk tab. The area's singletons are made afresh (the
 * banners stay: the app's start loads them once).
 */
public final class WalkTab {
    private static final String[] SINGLETONS = {
            "com.soldetec.business.walk.manager.StepSensorManager", "com.soldetec.business.walk.manager.StepManager",
            "com.soldetec.business.walk.manager.BubbleManager", "com.soldetec.business.walk.manager.RedPacketBubbleManager",
            "com.soldetec.business.sign.SignManager",
            "com.soldetec.business.taskcenter.manager.SignManager", "com.soldetec.business.taskcenter.manager.TaskCenterManager"};

    public final BackendServer.User user;
    public final ActivityController<KljbMainActivity> screen;
    public final KljbMainActivity activity;
    private final SensorManager sensors;

    private static WalkTab last;

    private WalkTab(String nickname, int platform) {
        forget();
        try {
            // The last tap's time, from an earlier test's clock.
            java.lang.reflect.Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, Long.MIN_VALUE / 2);
            // The activity monitor registers once per process: with the first test's application.
            java.lang.reflect.Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            callbacks.setAccessible(true);
            if (!callbacks.get(RuntimeEnvironment.getApplication()).toString().contains(ActivityMonitor.class.getName())) {
                for (String name : new String[]{"registered", "startedCount"}) {
                    java.lang.reflect.Field field = ActivityMonitor.class.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : (Object) 0);
                }
                ActivityMonitor.init(RuntimeEnvironment.getApplication());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // The user agreed to the privacy policy at the first start.
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        user = nickname == null ? null : TestBackend.login(nickname, platform);
        screen = Robolectric.buildActivity(KljbMainActivity.class).setup();
        activity = screen.get();
        idle(Duration.ofMillis(100));
        if (user != null) {
            // A new user's day is signed as the tab shows.
            TestBackend.await(() -> dialog(SignRewardDialog.class) != null);
        }
    }

    /** A signed-in WeChat user (or none, for a null nickname), then the main screen. */
    public static WalkTab start(String nickname) {
        return start(nickname, 2);
    }

    /** The same for an account of that platform (1: a mobile, whose steps the phone counts). */
    public static WalkTab start(String nickname, int platform) {
        last = new WalkTab(nickname, platform);
        return last;
    }

    /** For @After: the screen is closed, and the area forgets it, so that later tests don't hear it. */
    public static void close() {
        if (last != null) {
            last.screen.pause().stop().destroy();
            last = null;
        }
        forget();
    }

    private static void forget() {
        AccountEventDispatcher.getInstance().deleteObservers();
        try {
            for (String name : SINGLETONS) {
                java.lang.reflect.Field instance = Class.forName(name).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The step counter's running total. */
    public void step(int total) {
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
    }

    /** The shown dialog of this type, or null. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    public <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    /** Lets the screen's clock run on, for animations and delays. */
    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the screen's clock and the backend run on until the condition holds, as an ad plays. */
    public static void play(BooleanSupplier condition) {
        TestBackend.await(() -> {
            idle(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    public static int count(String path) {
        int n = 0;
        for (String request : TestBackend.start().requests.toArray(new String[0])) {
            n += request.equals(path) ? 1 : 0;
        }
        return n;
    }
}
