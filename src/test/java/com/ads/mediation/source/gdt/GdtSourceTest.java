package com.ads.mediation.source.gdt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.TestSdk;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.mediation.source.IBannerMaterial;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.source.AdSourceTesting;
import com.ralvivo.aaa.e.utils.SourceKeys;
import com.soldetec.testing.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * GDTInitUtils starts the SDK and registers the sources only when a hidden class name resolves;
 * blank, it never does, so this does what it does past that check.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtSourceTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestSdk.restore();
    }

    @Test
    public void registeredInterstitialLoadsOnTheActivityInFrontShowsTakesAClickAndCloses() {
        IMediationManager manager = AdSourceTesting.start();
        GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "gdt-app");
        GdtSourceRegistrar.registerSources(manager);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IInterstitialMaterial material = AdSourceTesting.load("insertnormal");

        AdSourceTesting.Events events = new AdSourceTesting.Events();
        material.show(activity, events);
        AdSourceTesting.play(0);
        AdSourceTesting.clickOnPage("Ad 946536745");
        AdSourceTesting.clickOnPage("×");

        assertEquals(Arrays.asList("show", "click", "close"), events.list);
    }

    /** The user closing a shown banner (the SDK's close callback) is one close for the app's listener. */
    @Test
    public void closingAShownBannerTellsTheListenerOnce() {
        IMediationManager manager = AdSourceTesting.start();
        GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "gdt-app");
        // the registrar's keys are hidden (one key), so the banner's loader is put under it by itself
        manager.putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_GDT, QAZConstants.SLOT_TYPE_BANNER,
                QAZConstants.CATEGORY_BANNER), new BannerLoader());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IBannerMaterial material = AdSourceTesting.load("bigxrfl");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        AdSourceTesting.Events events = new AdSourceTesting.Events();
        material.show(container, events);
        AdSourceTesting.play(0);
        AdSourceTesting.click(container, "×");

        assertEquals(Arrays.asList("show", "close"), events.list);
    }
}
