/*
 * Runs the polling scheduler against a backend whose polling config is set once for the class.
 * Each test stops and restarts the scheduler, then waits for the first fetch to apply the config's
 * switches. The tests check refetch timing, the stop on going to background, and how a missing key
 * or an unparsable config is reported to the socketstate path while stored switches stay. Fetches
 * are counted from the backend's request log.
 */
package com.soldetec.business.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.polling.config.PollingConfigParser;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The polling config as the real application fetches it from its start, and what it switches.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingSchedulerTest {
    /**
     * The path the scheduler fetches. fetches() counts how often it appears in the request log.
     */
    private static final String POLLING = "/app-control/polling.config";
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
        // polling_interval 60 sets the refetch delay the first test checks: idle 59 seconds with
        // no fetch, then 1 more second to reach it.
        server.state.put("polling_config", JsonParser.parseString("{\"polling_interval\":60,"
                + "\"app_audit\":{\"onoff\":true},\"step_upper_limit\":{\"num\":8000},"
                + "\"download_onoff_cloud\":{\"onoff\":true},\"act_channel_onoff\":\"1\"}"));
    }

    /** Statics outlive each test's application: start polling as the network receiver does. */
    @Before
    public void restart() {
        // Stopping before starting keeps a scheduler left running by an earlier test from adding
        // fetches.
        PollingScheduler.stop();
        PollingScheduler.start();
    }

    private static long fetches() {
        // The request list is copied first because the backend may append to it while the stream
        // runs.
        return new ArrayList<>(server.requests).stream().filter(POLLING::equals).count();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> socketReport() {
        // Parameters of the latest socketstate report the backend received. This is null until one
        // arrives.
        return (Map<String, String>) server.state.get("params:/appstatistics/socketstate");
    }

    @Test
    public void startFetchesTheConfigSetsItsSwitchesAndFetchesAgainAfterItsInterval() {
        // Waiting for the verify-code switch waits for the first fetch, since app_audit on turns
        // it on.
        TestBackend.await(PollingSwitch::isVerifyCodeEnabled);
        assertTrue(PollingSwitch.isAdDownloadTaskEnabled());
        assertEquals(8000, PreferenceStore.getInt("polling_max_step_exchange", 0));
        assertTrue(PollingData.data.contains("step_upper_limit"));

        List<Integer> events = new ArrayList<>();
        AccountEventDispatcher.getInstance().addObserver((o, arg) -> events.add(((LoginSource) arg).getType()));
        ((JsonObject) server.state.get("polling_config")).add("app_audit", JsonParser.parseString("{\"onoff\":false}"));
        long before = fetches();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(before, fetches());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.await(() -> !PollingSwitch.isVerifyCodeEnabled());
        // The refetch dispatches account events of types 19 and 24.
        assertTrue(events.contains(19));
        assertTrue(events.contains(24));

        // Going to background stops polling: ten idle minutes add no fetch.
        PollingScheduler.lifecycleListener.onBackground(null);
        long stopped = fetches();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertEquals(stopped, fetches());
    }

    @Test
    public void aMissingChannelKeyOrABrokenConfigIsReportedAndKeepsTheStoredValues() {
        TestBackend.await(PollingSwitch::isVerifyCodeEnabled);
        // A config without act_channel_onoff is reported as app_channel with errormsg noKey, and
        // the switch from the earlier fetch stays on.
        new PollingConfigParser().parseConfig("{\"polling_interval\":120}");
        TestBackend.await(() -> socketReport() != null && "app_channel".equals(socketReport().get("socketype")));
        assertEquals("noKey", socketReport().get("errormsg"));
        assertTrue(PollingSwitch.isVerifyCodeEnabled());

        // An unparsable config still yields an object with interval 300. It sends a polling report
        // of type 00001 with a non-empty message.
        assertEquals(300, new PollingConfigParser().parseConfig("not json").getPolling_interval());
        TestBackend.await(() -> "polling".equals(socketReport().get("socketype")));
        assertEquals("00001", socketReport().get("reporttype"));
        assertFalse(socketReport().get("errormsg").isEmpty());
    }
}
