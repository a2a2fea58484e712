/*
 * Checks StepManager against a Robolectric step-counter sensor and the test backend. A request
 * waits for the first counter reading and uses it as the baseline. Later readings reach the live
 * step listener as differences from it. A second request syncs those steps to the server. Callback
 * invocations are logged as strings so tests can wait on them.
 */
package com.soldetec.business.walk.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.soldetec.business.AppGlobals;
import com.soldetec.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepManagerTest {
    /**
     * Ordered log of callback invocations; the tests poll it through TestBackend.await.
     */
    private final List<String> calls = new ArrayList<>();
    private final StepManager.StepCallback callback = new StepManager.StepCallback() {
        @Override
        public void onOfflineReward(int coin, String doubleMultiple) {
            // Only the coin amount is logged; doubleMultiple is ignored.
            calls.add("offline " + coin);
        }

        @Override
        public void initView() {
            calls.add("view");
        }

        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onIllegal() {
            calls.add("illegal");
        }
    };

    /** The step singletons hold the application they were made with. */
    @Before
    public void forgetSingletons() throws Exception {
        // Reflection nulls the static instance field of both classes, so the next getInstance
        // builds fresh objects bound to this test's application.
        for (Class<?> type : new Class<?>[]{StepSensorManager.class, StepManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void stepCounterReadingsAreCountedLiveAndOnTheServer() throws InterruptedException {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setContext(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers a step counter so getDefaultSensor finds one; the second test leaves it out.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        BackendServer.User user = TestBackend.login("walker");

        // The request waits for the first reading, the baseline.
        StepManager.getInstance().requestStepData(app, callback, "null");
        // 1200 becomes the baseline, so getAndStep still reads 0 once the view callback arrives.
        step(sensors, 1200);
        TestBackend.await(() -> calls.contains("view"));
        assertEquals(0, StepManager.getInstance().getAndStep());

        List<Integer> live = new ArrayList<>();
        StepManager.getInstance().setStepListener((key, value) -> live.add(value));
        // 1700 - 1200 = 500, which reaches the listener as its first value.
        step(sensors, 1700);
        assertEquals(500, (int) live.get(0));

        calls.clear();
        Thread.sleep(1100); // a second request within a second of the last one is dropped
        StepManager.getInstance().requestStepData(app, callback, "null");
        TestBackend.await(() -> calls.contains("view"));
        // After the second request, the synced count and the server user's stored steps both equal
        // the 500 counted since the baseline.
        assertEquals(500, StepManager.getInstance().getSyncedStep());
        assertEquals(500, user.data.get("steps"));
    }

    @Test
    public void withoutAStepCounterTheRequestStillEnds() {
        TestBackend.start();
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        TestBackend.login("sitter");

        StepManager.getInstance().requestStepData(RuntimeEnvironment.getApplication(), callback, "null");
        TestBackend.await(() -> calls.contains("view"));
        // Even with no sensor, initView still arrives and the reward list holds four entries.
        assertEquals(4, StepManager.getInstance().getStepRewards().size());
    }

    /**
     * Sends one event whose single value is the cumulative total, as a step counter reports it, to
     * every registered listener.
     */
    private static void step(SensorManager sensors, int total) {
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
    }
}
