/*
 * Tests the two web-backed pagers on a bare FragmentActivity, where each pager puts a HuodongView
 * as the first child of ll_huodong and page reads its shadow. HuodongJsPager loads the H5
 * load-finish URL and calls viewDidAppear and viewDidDisAppear on show and hide. It calls
 * updateFKCCYCoin when the balance changes and destroys its view along with the pager.
 * HuodongPager loads the banner's jump URL and resumes and pauses its view with show and hide.
 */
package com.soldetec.business.main.view.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.business.web.HuodongView;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The activity tab and the idiom tab: their pages, built on the first show, and the page calls. */
@RunWith(RobolectricTestRunner.class)
public class HuodongPagersTest {
    /**
     * A fresh activity, built in setUp for each test, hosts the pagers.
     */
    private FragmentActivity activity;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Call after onShow, which builds the page; the cast expects a HuodongView as the first child
     * of ll_huodong.
     */
    private static ShadowWebView page(BasePagerView pager) {
        return shadowOf((HuodongView) ((FrameLayout) pager.findViewById(R.id.ll_huodong)).getChildAt(0));
    }

    @Test
    public void idiomTabTellsItsPageWhenShownHiddenAndWhenCoinsChange() {
        HuodongJsPager pager = new HuodongJsPager(activity);
        pager.onShow(false);
        ShadowWebView page = page(pager);
        assertEquals(ApiUrls.h5LoadFinishUrl, page.getLastLoadedUrl());
        assertEquals("javascript:viewDidAppear()", page.getLastEvaluatedJavascript());
        pager.onHide(false);
        assertTrue(page.wasOnPauseCalled());
        assertEquals("javascript:viewDidDisAppear()", page.getLastEvaluatedJavascript());
        // A balance change alone, with the tab hidden, still reaches the page's coin hook.
        AdConfigManager.getInstance().updateBalance(0.5, 5000);
        assertEquals("javascript:updateFKCCYCoin()", page.getLastEvaluatedJavascript());

        pager.onDestroy();
        assertTrue(page.wasDestroyCalled());
    }

    @Test
    public void activityTabShowsTheBannersPage() {
        Banner banner = new Banner();
        banner.setJump_url(ApiUrls.promoUrl);
        HuodongPager pager = new HuodongPager(activity, banner);
        // Hiding before the first show must not stop that show from building the page and loading
        // its URL.
        pager.onHide(false);
        pager.onShow(false);
        ShadowWebView page = page(pager);
        assertEquals(ApiUrls.promoUrl, page.getLastLoadedUrl());
        assertTrue(page.wasOnResumeCalled());
        pager.onHide(false);
        assertTrue(page.wasOnPauseCalled());
    }
}
