/*
 * Builds KljbMainActivity for a logged-in user whose backend data holds time_award_count and
 * fresh_reward. The optional init has run and the mediation TestSdk has been restored. The test
 * plays the award's video, checks that the backend count rose, and checks that a click during the
 * countdown only gets a toast. It then clears time_award_next and advances the main looper, and
 * expects the flipper to show the coin award.
 */
package com.soldetec.business.main.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralvivo.aaa.e.mediation.TestSdk;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TimeAwardViewTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** As in a fresh process: no screen of an earlier test listens for account events. */
    @Before
    public void freshListeners() {
        // Removing every observer means activities from earlier tests that may still be registered
        // cannot react to account events here.
        AccountEventDispatcher.getInstance().deleteObservers();
    }

    /** The walk tab's time award: a video pays its coins, then counts down, then offers the coin award. */
    @Test
    public void videoAwardPaysThenCountsDownToTheCoinAward() {
        BackendServer.User user = TestBackend.login("timer");
        // The count starts at 1, and the paid video must raise it to 2 on the backend.
        user.data.put("time_award_count", 1);
        user.data.put("fresh_reward", true);
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        TestSdk.restore();
        Activity activity = Robolectric.buildActivity(KljbMainActivity.class).setup().get();
        TimeAwardView award = activity.findViewById(R.id.view_time_reward);
        ViewFlipper flipper = award.findViewById(R.id.vf_content);
        TestBackend.await(() -> award.getVisibility() == View.VISIBLE && flipper.getChildCount() > 0);
        assertEquals("看视频领100金币", ((TextView) flipper.getChildAt(0)).getText().toString());

        award.performClick();
        TestBackend.await(() -> {
            // Each poll advances the main looper a second, so the video and its claim can finish.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return award.findViewById(R.id.tv_count_down).getVisibility() == View.VISIBLE;
        });
        assertEquals(2, user.data.get("time_award_count"));
        award.performClick();
        // Idling lets the countdown toast be posted before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("倒计时结束后再来领取吧", ShadowToast.getTextOfLatestToast());

        // Setting the next award time to 0 and idling 300 seconds lets the countdown end. The view
        // then reloads with two children: a title and the 50-coin amount.
        user.data.put("time_award_next", 0L);
        ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
        TestBackend.await(() -> flipper.getChildCount() == 2);
        assertEquals("限时奖励", ((TextView) flipper.getChildAt(0)).getText().toString());
        assertEquals("50金币", ((TextView) flipper.getChildAt(1)).getText().toString());
    }
}
