package com.soldetec.common.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.config.FirstOpenTracker;
import com.soldetec.business.sdk.init.ThirdPartyInit;
import com.soldetec.testing.TestBackend;
import com.zennorel.common.AwsParam;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStartupTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void startPointsHostsAtServerMarksFirstOpenOnceAndHandsUserToCommonSdk() {
        BackendServer server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();

        AppStartup.initApp(app);
        assertTrue(FirstOpenTracker.isFirstOpen());
        assertTrue(ApiUrls.loginWithTokenUrl.startsWith(server.url()));
        AppStartup.initApp(app);
        assertFalse(FirstOpenTracker.isFirstOpen());

        ThirdPartyInit.preInit(app);
        ThirdPartyInit.init();
        BackendServer.User user = TestBackend.login("runner");
        assertEquals(AppConfig.getAppTypeId(), AwsParam.getAppTypeId());
        assertEquals(user.token, AwsParam.getLoginToken());
        assertEquals("0", AwsParam.getIstourist());
    }
}
