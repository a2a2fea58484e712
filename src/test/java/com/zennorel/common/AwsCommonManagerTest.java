/*
 * Starts the app's common and log SDKs as after consent, under Robolectric's application, against
 * a local test backend, and checks the requests that backend receives. The backend is started once
 * for the class; before each test, reflection clears the statics of the foreground tracker,
 * third-party init, log config and attribution manager, and then the tracker is registered, a
 * fixed ANDROID_ID and a preference are set and initOptional runs. Tests bring an activity to the
 * foreground, wait until LogConfig reports its ext-source flag on, then act. Assertions read the
 * last parameters the backend kept per path in its state under "params:" + path, or count its
 * request list.
 */
package com.zennorel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.testing.TestBackend;
import com.zennorel.common.business.config.AttributionManager;
import com.zennorel.common.business.config.LogConfig;
import com.soldetec.business.sdk.init.ThirdPartyInit;
import com.zennorel.common.business.prefs.KeyValueStore;
import com.zennorel.common.config.AppEnv;
import com.zennorel.common.config.ForegroundTracker;
import com.zennorel.log.AwsLogAgent;
import com.zennorel.log.AwsLogManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

/**
 * The common and log SDKs as the app starts them once the user consented (the welcome screen's
 * agree), under the real application.
 */
@RunWith(RobolectricTestRunner.class)
public class AwsCommonManagerTest {
    /**
     * One backend serves all tests, so state left by an earlier test is removed before a test
     * waits on it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    /**
     * Robolectric keeps statics from one test's application to the next: the SDK is started
     * afresh, as in a new process, for this test's application.
     */
    @Before
    public void consent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tracker's statics and its listener list are emptied before register(app), so it
        // registers against this test's application with no counts or listeners from earlier ones.
        setStatic(ForegroundTracker.class, "instance", null);
        setStatic(ForegroundTracker.class, "startedCount", 0);
        setStatic(ForegroundTracker.class, "wasForeground", false);
        setStatic(ForegroundTracker.class, "wasBackground", false);
        Field listeners = ForegroundTracker.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(null)).clear();
        setStatic(ThirdPartyInit.class, "started", false);
        setStatic(LogConfig.class, "instance", null);
        setStatic(AttributionManager.class, "instance", null);
        ForegroundTracker.register(app);
        // This fixed ANDROID_ID is what the attribution request is expected to send as "deviceid".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f0c9e27d3b864");
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        // initOptional runs last, so it sees the reset statics, the device id and the stored
        // preference.
        AppInitializer.initOptional(app);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Returns null until the backend has received a request on that path; the cast is unchecked
     * because the state map holds plain Objects.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> received(String path) {
        return (Map<String, String>) server.state.get("params:" + path);
    }

    @Test
    public void foregroundFetchesLogConfigThenActivityLogsAndAttributionReachItsUrls() throws Exception {
        // Removing earlier parameters makes the wait below pass only on a request sent during this
        // test.
        server.state.remove("params:/querydata/query/getUserData");
        Robolectric.setupActivity(Activity.class);
        TestBackend.await(() -> LogConfig.getInstance().isExtSourceOn());
        // First open: attribution is asked again 5 s after init, now that the config allows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestBackend.await(() -> received("/querydata/query/getUserData") != null);
        assertEquals("kljb", received("/querydata/query/getUserData").get("apptypeid"));
        assertEquals("5a1f0c9e27d3b864", received("/querydata/query/getUserData").get("deviceid"));
        // The MSA stand-in answers as a phone without the id service: no OAID.
        assertEquals("", received("/querydata/query/getUserData").get("oaid"));

        // Earlier activity logs may already be stored, so the wait below also requires this entry
        // id in the "logs" value.
        ActivityReporter.reportActivity("1000043", "entry", "m1", "show");
        TestBackend.await(() -> received("/apppubliclogs_act/activity2") != null
                && received("/apppubliclogs_act/activity2").get("logs").contains("1000043"));
        // The "logs" parameter is a JSON array of log objects; the first is checked field by
        // field.
        JSONObject log = new JSONArray(received("/apppubliclogs_act/activity2").get("logs")).getJSONObject(0);
        assertEquals("1000043", log.getString("actentryid"));
        assertEquals("m1", log.getString("materialid"));
        assertEquals("show", log.getString("type"));
    }

    @Test
    public void attributionIsFetchedAtMostThreeTimesADayFromInit() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        TestBackend.await(() -> LogConfig.getInstance().isExtSourceOn());
        // Pausing and stopping the only activity takes the app out of the foreground before init
        // is called again.
        screen.pause().stop();
        long before = settledAttributionRequests();
        // The init at consent took the first of the day's three.
        for (int i = 0; i < 4; i++) {
            AwsCommonManager.getInstance().init();
        }
        // The consent-time init used one of the day's three fetches, so of four more calls only
        // two may go out: 1 + 2 = 3.
        assertEquals(before + 2, settledAttributionRequests());
    }

    /**
     * Counts attribution requests in a snapshot of the backend's request list, recounting every
     * 500 ms until two counts in a row agree, so requests still in flight are included. Starting
     * from -1 forces at least one recount, so the call takes at least 500 ms.
     */
    private static long settledAttributionRequests() throws InterruptedException {
        long count;
        long last = -1;
        while ((count = new ArrayList<>(server.requests).stream().filter("/querydata/query/getUserData"::equals).count()) != last) {
            last = count;
            Thread.sleep(500);
        }
        return count;
    }

    @Test
    public void aPageLogSaysHowManySecondsThePageWasShown() {
        server.state.remove("params:/apppubliclogs/ontime");
        Robolectric.setupActivity(Activity.class);
        TestBackend.await(() -> LogConfig.getInstance().isExtSourceOn());
        AwsLogAgent.onPageStart("009");
        // The page time follows the looper's simulated clock, so 42 s of idling between start and
        // end must be reported as "42".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        AwsLogAgent.onPageEnd("009");
        TestBackend.await(() -> received("/apppubliclogs/ontime") != null
                && "009".equals(received("/apppubliclogs/ontime").get("pageid")));
        assertEquals("009", received("/apppubliclogs/ontime").get("pageid"));
        assertEquals("42", received("/apppubliclogs/ontime").get("duration"));
    }

    @Test
    public void firstOpenShareInstallIsStoredReportedAndItsQidKept() {
        // The fresh application state of this test must still count as a first open for the
        // share-install data to apply.
        assertTrue(AppEnv.isFirstOpen());
        Robolectric.setupActivity(Activity.class);
        TestBackend.await(() -> LogConfig.getInstance().isExtSourceOn());
        AwsCommonManager.getInstance().handleShareInstallData(RuntimeEnvironment.getApplication(),
                "{\"from\":\"wx\",\"invite_code\":\"K42\",\"qqid\":\"share_qid\",\"installbatchid\":\"b7\"}");
        TestBackend.await(() -> "share_qid".equals(AppEnv.getCleanQid()));
        TestBackend.await(() -> received("/apppubliclogs/shareinstall") != null
                && "b7".equals(received("/apppubliclogs/shareinstall").get("installbatchid")));
        assertEquals("share_qid", received("/apppubliclogs/shareinstall").get("qqid"));
    }

    @Test
    public void aShareInstallReportSentBeforeTheLogConfigCameIsSentAgainAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Share-install data arrives here before any activity has started and before the log
        // config has been fetched.
        AwsCommonManager.getInstance().handleShareInstallData(app,
                "{\"from\":\"wx\",\"qqid\":\"late_qid\",\"installbatchid\":\"b9\"}");
        Robolectric.setupActivity(Activity.class);
        TestBackend.await(() -> LogConfig.getInstance().isExtSourceOn());
        // Once the config is in, the clean qid still equals the app's own qid, showing the early
        // report has not taken effect yet.
        assertEquals(AppConfig.getAppQid(), AppEnv.getCleanQid());

        // Clearing the log config and initialising the log manager again acts as the app's next
        // start, at which the early report is expected to be sent and its qid kept.
        setStatic(LogConfig.class, "instance", null);
        AwsLogManager.getInstance().init(app);
        TestBackend.await(() -> "late_qid".equals(AppEnv.getCleanQid()));
    }

    @Test
    public void shareInstallWithoutQidIsNotKept() {
        AwsCommonManager.getInstance().handleShareInstallData(RuntimeEnvironment.getApplication(),
                "{\"from\":\"wx\",\"installbatchid\":\"b8\"}");
        // With no "qqid" in the data, the batch id is not stored, so the read gives the default
        // "".
        assertEquals("", KeyValueStore.getInstance().getString("share_install_batchid", ""));
    }
}
