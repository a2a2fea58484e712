/*
 * Simulates a launch after consent. The welcome screen, started with a tag and a URL, finishes
 * after its splash delay and starts the main screen exactly once, passing the URL through. The
 * main screen then opens on its last pager page. A second welcome launch finishes during setup and
 * starts nothing.
 */
package com.soldetec.business.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A later start (consent given, permissions granted): splash, then main, once. */
@RunWith(RobolectricTestRunner.class)
public class KljbWelcomeActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void splashOpensMainWithTheLaunchTagAndALaterLaunchOnlyCloses() {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.consent();

        Intent launch = new Intent(app, KljbWelcomeActivity.class).putExtra("intent_tag", 4).putExtra("intent_url", "u");
        KljbWelcomeActivity welcome = Robolectric.buildActivity(KljbWelcomeActivity.class, launch).setup().get();
        // Five seconds of main-looper time covers the splash delay before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(welcome.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(KljbMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("u", main.getStringExtra("intent_url"));
        // Null here proves that only one activity was started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        KljbMainActivity home = Robolectric.buildActivity(KljbMainActivity.class, main).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_content_pager);
        // With this launch intent, the main screen selects the pager's last page (count - 1).
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        // This bare launch finishes during setup, and the null check after it shows that nothing
        // more was started.
        assertTrue(Robolectric.buildActivity(KljbWelcomeActivity.class).setup().get().isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
