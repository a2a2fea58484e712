/*
 * Drives the main activity's tab shell after consent with no one signed in. It checks that there
 * are four pages, starting on the walk tab with the huodong tab hidden, and that the red-packet
 * group tab switches pages and hides its tips. The idiom tab stays on page 1 and starts the login
 * screen with login_from 8. A new intent with to_switch_page set to switch_page_mine selects page
 * 3. The first back press shows the exit toast, and the second moves the task to the back.
 */
package com.soldetec.business.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.login.view.activity.KljbLoginActivity;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The tab shell: walk, red-packet group, idiom (behind login) and mine; routing; back to leave. */
@RunWith(RobolectricTestRunner.class)
public class KljbMainActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void tabsSwitchPagesIdiomNeedsLoginRoutesAndBackTwiceLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.consent();
        AccountManager.getInstance(app).logout();
        ActivityController<KljbMainActivity> controller = Robolectric.buildActivity(KljbMainActivity.class).setup();
        KljbMainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.vp_content_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.rl_huodong_tab).isShown());

        View groupTips = main.findViewById(R.id.txt_rp_group_tips);
        assertTrue(groupTips.isShown());
        main.findViewById(R.id.rl_rp_group_tab).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(groupTips.isShown());

        // Cleared so that the next started activity read below is the one the idiom tap starts,
        // not one left over.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.rl_idiom_tab).performClick();
        // With no one signed in, the idiom tab does not switch, and the pager stays on the group
        // page it was on.
        assertEquals(1, pager.getCurrentItem());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(KljbLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(8, login.getExtras().getInt("login_from"));

        // newIntent delivers the routing extra to the running activity, as when the activity is
        // reopened with a page to show.
        controller.newIntent(new Intent(main, KljbMainActivity.class).putExtra("to_switch_page", "switch_page_mine"));
        assertEquals(3, pager.getCurrentItem());
        assertEquals("_Mine", KljbMainActivity.currentTab);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        // The first back press only warns; the second press is the one that leaves by moving the
        // task to the back.
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }
}
