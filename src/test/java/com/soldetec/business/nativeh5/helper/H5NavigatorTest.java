package com.soldetec.business.nativeh5.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.login.view.activity.KljbLoginActivity;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.nativeh5.view.activity.KljbCommonH5Activity;
import com.soldetec.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** Each page H5Navigator names opens in the H5 screen, or the login comes first; tabs switch. */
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

    private Intent open(Consumer<Context> navigation) {
        navigation.accept(app);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachPageOpensOrAsksForTheLoginFirst() {
        AccountManager.getInstance(app).logout();
        Intent login = open(c -> H5Navigator.openH5OrLogin(c, ApiUrls.promoUrl));
        assertEquals(KljbLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("login_from", 0));
        assertEquals(ApiUrls.promoUrl, login.getStringExtra("url"));
        assertEquals(3, open(H5Navigator::openGameCenter).getIntExtra("login_from", 0));
        assertEquals(4, open(H5Navigator::openRankPage).getIntExtra("login_from", 0));
        assertEquals(5, open(H5Navigator::openTaskPage).getIntExtra("login_from", 0));
        assertEquals(6, open(H5Navigator::openAdRewardPage).getIntExtra("login_from", 0));

        TestBackend.login("Ann");
        Intent page = open(c -> H5Navigator.openH5OrLogin(c, ApiUrls.promoUrl));
        assertEquals(KljbCommonH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiUrls.promoUrl, page.getStringExtra("url"));
        assertEquals(ApiUrls.fullscreenUrl, open(H5Navigator::openGameCenter).getStringExtra("url"));
        assertEquals(ApiUrls.noSlideFullscreenUrl, open(H5Navigator::openRankPage).getStringExtra("url"));
        assertEquals(ApiUrls.fullscreenNoSlideUrl, open(H5Navigator::openTaskPage).getStringExtra("url"));
        assertEquals(ApiUrls.dashboardUrl, open(H5Navigator::openAdRewardPage).getStringExtra("url"));
    }

    @Test
    public void tabSwitchesReachTheMainScreen() {
        Intent walk = open(H5Navigator::switchToWalkTab);
        assertEquals(KljbMainActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals("switch_page_walk", walk.getStringExtra("to_switch_page"));
        assertEquals("switch_page_mine", open(H5Navigator::switchToMineTab).getStringExtra("to_switch_page"));
        assertEquals("switch_page_huodong", open(H5Navigator::switchToActivityTab).getStringExtra("to_switch_page"));
        assertEquals("switch_page_idiom", open(H5Navigator::switchToIdiomTab).getStringExtra("to_switch_page"));
    }
}
