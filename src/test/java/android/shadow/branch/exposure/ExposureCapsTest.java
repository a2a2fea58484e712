package android.shadow.branch.exposure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.soldetec.business.AppGlobals;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The exposure caps the polling config feeds: per type and scene a daily number and an interval,
 * and for the splash a threshold of opens, a daily cap and an interval.
 */
@RunWith(RobolectricTestRunner.class)
public class ExposureCapsTest {

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        // The caps stamp shows with the (fake) clock and compare days with the wall date.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
    }

    @Test
    public void dailyNumberCapsTheShowsOfOneTypeAndScene() throws Exception {
        ExposureLimiter.loadRules(new JSONArray("[{\"type\":\"bignormal\",\"scenes\":\"1\",\"daily_number\":2,\"interval\":0},"
                + "{\"type\":\"banner\",\"scenes\":\"2\",\"daily_number\":0}]"));

        assertTrue(ExposureLimiter.isAllowed("bignormal", ""));
        assertTrue(ExposureLimiter.isAllowed("bignormal", ExposureLimiter.defaultScene));
        assertFalse(ExposureLimiter.isAllowed("bignormal", ""));
        assertFalse(ExposureLimiter.isAllowed("banner", ExposureLimiter.secondaryScene));
        assertTrue(ExposureLimiter.isAllowed("banner", ""));
    }

    @Test
    public void intervalRefusesASecondShowTooSoon() throws Exception {
        ExposureLimiter.loadRules(new JSONArray("[{\"type\":\"insertnormal\",\"daily_number\":5,\"interval\":60}]"));

        assertTrue(ExposureLimiter.isAllowed("insertnormal", null));
        SystemClock.sleep(1000);
        assertFalse(ExposureLimiter.isAllowed("insertnormal", null));
    }

    @Test
    public void splashShowsFromTheThresholdUpToItsCap() throws Exception {
        SplashExposureController.saveSplashRule(new JSONObject("{\"type\":\"open\",\"number\":2,\"cap\":1,\"interval\":0}"));

        assertFalse(SplashExposureController.canShowSplash());
        assertTrue(SplashExposureController.canShowSplash());
        assertFalse(SplashExposureController.canShowSplash());
    }
}
