/*
 * Checks what BaseApplication's onCreate has already done when the test begins: the global context
 * is set, the API hosts point at the test server, Fresco is initialized and first-open is set. It
 * then checks that AppStartup.initApp clears first-open. Finally it checks that consent registers
 * the connectivity receiver and that login fills AwsParam with the app type and the user's token.
 */
package com.soldetec.common.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.soldetec.BaseApplication;
import com.soldetec.business.ApiUrls;
import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.config.FirstOpenTracker;
import com.soldetec.testing.TestBackend;
import com.zennorel.common.AwsParam;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The cold start, as the manifest's BaseApplication runs it, then the part that waits for consent. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void coldStartPointsHostsAtServerMarksFirstOpenOnceAndLeavesTheAdSdkToConsent() {
        // Called again here to get the server, whose url() must prefix the API hosts.
        BackendServer server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertEquals(app, AppGlobals.getContext());
        assertTrue(ApiUrls.loginWithTokenUrl.startsWith(server.url()));
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(FirstOpenTracker.isFirstOpen());
        Intent netChange = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Before consent, no receiver listens for connectivity changes.
        assertTrue(shadowOf(app).getReceiversForIntent(netChange).isEmpty());

        AppStartup.initApp(app);
        assertFalse(FirstOpenTracker.isFirstOpen());

        TestBackend.consent();
        // After consent, exactly one receiver is registered for it.
        assertEquals(1, shadowOf(app).getReceiversForIntent(netChange).size());
        BackendServer.User user = TestBackend.login("runner");
        assertEquals(AppConfig.getAppTypeId(), AwsParam.getAppTypeId());
        assertEquals(user.token, AwsParam.getLoginToken());
        // After this login, getIstourist reads "0".
        assertEquals("0", AwsParam.getIstourist());
    }
}
