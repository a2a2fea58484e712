/*
 * Checks that H5Navigator sends a logged-out user to the login screen, carrying where to go next,
 * and a logged-in user straight to the H5 screen. The open helper runs one navigation against the
 * application context and returns the activity intent it started.
 */
package com.soldetec.business.nativeh5.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.login.view.activity.KljbLoginActivity;
import com.soldetec.business.nativeh5.view.activity.KljbCommonH5Activity;
import com.soldetec.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** A page H5Navigator names opens in the H5 screen, or the login first (tab switches: JsApiTest). */
@RunWith(RobolectricTestRunner.class)
public class H5NavigatorTest {
    private Application app;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each navigation is
     * paired with exactly one read.
     */
    private Intent open(Consumer<Context> navigation) {
        navigation.accept(app);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pagesOpenOrAskForTheLoginFirst() {
        // The logout makes the logged-out case explicit before the first navigation.
        AccountManager.getInstance(app).logout();
        Intent login = open(c -> H5Navigator.openH5OrLogin(c, ApiUrls.promoUrl));
        assertEquals(KljbLoginActivity.class.getName(), login.getComponent().getClassName());
        // openH5OrLogin passes login_from 1 and the target URL to the login screen.
        // openAdRewardPage passes login_from 6.
        assertEquals(1, login.getIntExtra("login_from", 0));
        assertEquals(ApiUrls.promoUrl, login.getStringExtra("url"));
        assertEquals(6, open(H5Navigator::openAdRewardPage).getIntExtra("login_from", 0));

        TestBackend.login("Ann");
        Intent page = open(c -> H5Navigator.openH5OrLogin(c, ApiUrls.promoUrl));
        assertEquals(KljbCommonH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiUrls.promoUrl, page.getStringExtra("url"));
        // Once logged in, the ad reward page opens in the H5 screen at the dashboard URL.
        assertEquals(ApiUrls.dashboardUrl, open(H5Navigator::openAdRewardPage).getStringExtra("url"));
    }
}
