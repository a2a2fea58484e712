package com.soldetec.business.main.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ads.mediation.source.gdt.GdtSourceRegistrar;
import com.qq.e.comm.managers.GDTADManager;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.source.AdSourceTesting;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.sign.view.SignRewardDialog;
import com.soldetec.business.utils.RewardFlags;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.testing.TestBackend;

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
        NewUserRewardFlowTest.await(SignRewardDialog.class).dismiss();

        main.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog ad = NewUserRewardFlowTest.await(Dialog.class);
        assertTrue(PreferenceStore.getString("key_home_interstitial_ad_config", "").endsWith("###1"));
        AdSourceTesting.click(ad.getWindow().getDecorView(), "×");
        assertFalse(ad.isShowing());
        assertTrue(RewardFlags.canShowInterstitial());

        main.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
