/*
 * Logs in a user flagged for the new-user reward, runs the optional init and builds the main
 * screen. It then searches the view tree until the NewUserRewardView appears. Before the countdown
 * ends, tapping withdraw only shows a toast. After 61 seconds of main-looper time the label
 * changes and the same tap opens the withdraw page.
 */
package com.soldetec.common.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.ApiUrls;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewUserRewardViewTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** As in a fresh process: no screen of an earlier test listens for account events. */
    @Before
    public void freshListeners() {
        // Clears observers so screens built by earlier tests in the same process do not react to
        // this login.
        AccountEventDispatcher.getInstance().deleteObservers();
    }

    /** A new user who has had the reward sees the withdraw countdown on the walk tab; once done it opens the withdraw page. */
    @Test
    public void withdrawCountdownOpensTheWithdrawPageWhenDone() {
        BackendServer.User user = TestBackend.login("fresh");
        user.data.put("fresh_reward", true);
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        // Runs the optional initialisation with the privacy flag cleared, before the main screen
        // is built.
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        ActivityController<KljbMainActivity> controller = Robolectric.buildActivity(KljbMainActivity.class).setup();
        Activity activity = controller.get();
        final NewUserRewardView[] view = new NewUserRewardView[1];
        // The view appears only after the backend replies, so the test polls. The one-element
        // array lets the lambda hand out the view it found.
        TestBackend.await(() -> (view[0] = find(activity.getWindow().getDecorView())) != null);
        TextView time = view[0].findViewById(R.id.tv_time);

        // Only the prefix is checked, since the remaining time keeps changing.
        assertTrue(time.getText().toString().startsWith("新人提现倒计时 00:"));
        view[0].findViewById(R.id.tv_withdraw).performClick();
        // Idling runs the posted work so the toast is shown.
        ShadowLooper.idleMainLooper();
        assertEquals("倒计时结束后才能提现哦", ShadowToast.getTextOfLatestToast());

        // 61 seconds of looper time lets the countdown reach its end, which swaps the label text.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("新人提现已开启，快去提现吧", time.getText().toString());
        // Earlier starts are cleared so the next one read is the withdraw page.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view[0].findViewById(R.id.tv_withdraw).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApiUrls.noSlideFullscreenUrl, page.getStringExtra("url"));
    }

    /**
     * Depth-first search of the view tree, returning the first NewUserRewardView found, or null if
     * there is none.
     */
    private static NewUserRewardView find(View view) {
        if (view instanceof NewUserRewardView) {
            return (NewUserRewardView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NewUserRewardView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
