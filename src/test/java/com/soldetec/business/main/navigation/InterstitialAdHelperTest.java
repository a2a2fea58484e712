/*
 * Checks that the home interstitial on the main screen shows once and is then held back by its
 * interval. The test signs in with fresh_reward set and marks the privacy policy dialog as not to
 * be shown. It initialises the optional parts and the GDT ad sources by hand, then dismisses the
 * sign reward dialog. It pauses and resumes the main activity to return to the screen, finds the
 * ad as a shown plain Dialog, closes it, and after a second resume expects no new plain Dialog.
 * The @Before clears shared observers and RewardFlags so that state left by other tests does not
 * skew the show.
 */
package com.soldetec.business.main.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ads.mediation.source.gdt.GdtSourceRegistrar;
import com.qq.e.comm.managers.GDTADManager;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.TestSdk;
import com.ralvivo.aaa.e.source.AdSourceTesting;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.sign.view.SignRewardDialog;
import com.soldetec.business.utils.RewardFlags;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** As in a fresh process: no screen of an earlier test listens for account events. */
    @Before
    public void freshListeners() {
        AccountEventDispatcher.getInstance().deleteObservers();
        // These static flags outlive a test, so each one is set false and the test starts with no
        // reward, interstitial, sign or lxsy dialog marked as showing.
        RewardFlags.showing = RewardFlags.interstitialShowing = RewardFlags.signDialogShowing = RewardFlags.lxsyShowing = false;
    }

    /** Back on the walk tab with no reward dialog up, the home interstitial shows once, then waits out its interval. */
    @Test
    public void homeInterstitialShowsOnceThenWaitsItsInterval() {
        TestBackend.login("home").data.put("fresh_reward", true);
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        // The GDT sources register behind a hidden class name; this is what that start does.
        GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "gdt-app");
        GdtSourceRegistrar.registerSources(QAZMediationManager.getInstance());
        ActivityController<KljbMainActivity> main = Robolectric.buildActivity(KljbMainActivity.class).setup();
        // The sign reward dialog comes up first on the main screen; it is dismissed so that no
        // reward dialog is up when the screen resumes.
        NewUserRewardFlowTest.await(SignRewardDialog.class).dismiss();

        // Pause and then resume is the return to the screen that leads to the check; idling the
        // main looper for one second runs what was posted with a delay up to then.
        main.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final Dialog[] ads = new Dialog[1];
        TestBackend.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only an exact Dialog counts as the interstitial, not a subclass such as the
                // reward dialogs; if several match, the last showing one is kept.
                ads[0] = dialog.getClass() == Dialog.class && dialog.isShowing() ? dialog : ads[0];
            }
            return ads[0] != null;
        });
        Dialog ad = ads[0];
        assertTrue(PreferenceStore.getString("key_home_interstitial_ad_config", "").endsWith("###1"));
        // Tapping the view with the text × closes the ad. After that the flags must allow another
        // interstitial, so only the interval can be what holds it back.
        AdSourceTesting.click(ad.getWindow().getDecorView(), "×");
        assertFalse(ad.isShowing());
        assertTrue(RewardFlags.canShowInterstitial());

        main.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int interstitials = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            interstitials += dialog.getClass() == Dialog.class ? 1 : 0;
        }
        // getShownDialogs keeps every dialog shown during the test, so a count of one means the
        // second resume showed none.
        assertEquals(1, interstitials);
        TestSdk.restore();
    }
}
