/*
 * Leaves the walk tab for the mine tab and stops the screen. It backdates the background timestamp
 * past the switch threshold and restarts the screen. It then hands the resulting switch intent
 * back to the screen and checks that the walk tab is current again.
 */
package com.soldetec.business.walk.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.walk.WalkTab;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Back on the walk tab after a long stay in the background. */
@RunWith(RobolectricTestRunner.class)
public class AutoSwitchManagerTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeTab() {
        WalkTab.close();
    }

    @Test
    public void longBackgroundStayReturnsToTheWalkTab() {
        WalkTab tab = WalkTab.start("returner");
        // A second of idle time lets the tab's start-up work settle before the click.
        WalkTab.idle(Duration.ofSeconds(1));
        tab.find(R.id.rl_mine_tab).performClick();
        assertEquals("_Mine", KljbMainActivity.currentTab);

        tab.screen.pause().stop();
        // Eleven minutes away (the default is ten).
        AutoSwitchManager.setBackgroundTime(System.currentTimeMillis() - 11 * 60 * 1000);
        tab.screen.start().resume();
        // The first started activity need not be the switch, so intents are skipped until one
        // carries a to_switch_page extra.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (back != null && back.getStringExtra("to_switch_page") == null) {
            back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The intent is delivered as a new intent to the running screen, and only after that is
        // the current tab checked.
        tab.screen.newIntent(back);
        assertEquals("_Walk", KljbMainActivity.currentTab);
    }
}
