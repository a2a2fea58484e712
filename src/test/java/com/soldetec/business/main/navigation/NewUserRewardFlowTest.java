/*
 * Follows the new-user reward flow that NewUserRewardManager runs over dialogs: the receive
 * dialog, then the login dialog with the coins, then the step reward dialog. Each test signs in,
 * marks the privacy dialog as not to be shown and initialises the optional parts before the main
 * activity or the manager is used. One test counts the reward video's sdkclick and sdkfinalplay
 * reports on the server. Another checks that a flow whose activity finishes lets the next flow
 * run, and a third checks the coin and cash balance under a German locale. The shared await
 * helper, also used by InterstitialAdHelperTest, waits for a showing dialog of a given type.
 */
package com.soldetec.business.main.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ralvivo.aaa.e.mediation.TestSdk;
import com.ralvivo.aaa.e.source.AdSourceTesting;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.common.view.widget.dialog.NewUserLoginDialog;
import com.soldetec.common.view.widget.dialog.NewUserReceiveDialog;
import com.soldetec.common.view.widget.dialog.StepRewardDialog;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewUserRewardFlowTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** As in a fresh process: no screen of an earlier test listens for account events or holds a flow. */
    @Before
    public void freshListeners() throws Exception {
        AccountEventDispatcher.getInstance().deleteObservers();
        // Setting the static field instance to null drops the manager that an earlier test left
        // behind, along with any flow it held.
        Field instance = NewUserRewardManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Consent given, then the main screen: a new user opens the red packet, is paid, and gets the step gift. */
    @Test
    public void newUserOpensTheRedPacketAndGetsCoinsThenSteps() {
        BackendServer.User user = TestBackend.login("newbie");
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        TestSdk.restore();
        Robolectric.buildActivity(KljbMainActivity.class).setup();

        Dialog receive = await(NewUserReceiveDialog.class);
        receive.findViewById(R.id.fl_receive).performClick();
        Dialog login = await(NewUserLoginDialog.class);
        // Waits until the server has recorded fresh_reward for the user before the dialog's coin
        // text is checked.
        TestBackend.await(() -> user.data.containsKey("fresh_reward"));
        assertEquals("0.3", ((TextView) login.findViewById(R.id.tv_coin)).getText().toString());

        login.findViewById(R.id.fl_login).performClick();
        Dialog step = await(StepRewardDialog.class);
        assertEquals("1000", ((TextView) step.findViewById(R.id.tv_step)).getText().toString());
        step.findViewById(R.id.tv_receive).performClick();
        // test() is false once the flow has ended, which here is after the step reward is
        // received.
        assertFalse(NewUserRewardManager.getInstance().test());
    }

    /** The red packet's reward video: a tap reports one click, a second tap none; played to its end, its final play. */
    @Test
    public void theRedPacketsVideoReportsItsFirstClickAndItsFinalPlay() {
        BackendServer server = TestBackend.start();
        TestBackend.login("tapper");
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        TestSdk.restore();
        Robolectric.buildActivity(KljbMainActivity.class).setup();
        // The report counters are cumulative on the shared server, so the baselines are read
        // before the flow and later counts are compared with them.
        int clicks = TestSdk.reports(server, "sdkclick");
        int plays = TestSdk.reports(server, "sdkfinalplay");

        await(NewUserReceiveDialog.class).findViewById(R.id.fl_receive).performClick();
        // The video shows in the latest dialog; the wait lasts until that dialog's view tree holds
        // the ad text.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null
                && AdSourceTesting.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad 946536739") != null);
        AdSourceTesting.clickOnPage("Ad 946536739");
        TestBackend.await(() -> TestSdk.reports(server, "sdkclick") == clicks + 1);
        // A second tap on the same ad must add no sdkclick. That is checked only at the end, after
        // the final play, so a late duplicate report would be caught as well.
        AdSourceTesting.clickOnPage("Ad 946536739");
        await(NewUserLoginDialog.class);
        TestBackend.await(() -> TestSdk.reports(server, "sdkfinalplay") == plays + 1);
        assertEquals(clicks + 1, TestSdk.reports(server, "sdkclick"));
    }

    /** A flow whose page closes before its ad answers ends there, and the next flow still opens. */
    @Test
    public void flowEndedByAClosedPageLetsTheNextOneRun() {
        TestBackend.login("leaver");
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        NewUserRewardManager manager = NewUserRewardManager.getInstance();
        Activity gone = Robolectric.buildActivity(Activity.class).setup().get();
        // Finishing the activity right after the call means the page closes before the ad answers.
        manager.showStepReward(gone, 5);
        gone.finish();
        // test() turning false shows that the flow ended with the closed page rather than staying
        // held.
        TestBackend.await(() -> !manager.test());

        // The receive dialog showing for a fresh activity proves that the ended flow no longer
        // blocks a new one.
        manager.showStepReward(Robolectric.buildActivity(Activity.class).setup().get(), 5);
        await(NewUserReceiveDialog.class).dismiss();
    }

    /** Under a language that writes a decimal comma, the new user's coins still reach the balance in yuan. */
    @Test
    public void newUsersCoinsCountAsYuanUnderADecimalComma() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so any amount formatted through the
        // default locale reads like 0,3. The locale is restored in finally so that it does not
        // leak into later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            TestBackend.login("komma");
            Integer[] result = new Integer[1];
            new NewUserRewardHelper().requestReward(null, () -> true, value -> result[0] = value);
            TestBackend.await(() -> result[0] != null);
            assertEquals(Integer.valueOf(1), result[0]);
            AdConfigManager balance = AdConfigManager.getInstance();
            // Coins and cash must agree at 10000 coins per yuan, within 0.01; for example, 5000
            // coins must give 0.5.
            assertEquals(balance.getCoin() / 10000.0, balance.getCash(), 0.01);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Polls until a showing dialog of the given type exists, idling the main looper by one second
     * each round so that delayed shows can run; it returns the last match in shown order.
     */
    static Dialog await(Class<? extends Dialog> type) {
        final Dialog[] found = new Dialog[1];
        TestBackend.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
