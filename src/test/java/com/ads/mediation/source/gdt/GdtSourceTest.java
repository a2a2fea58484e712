package com.ads.mediation.source.gdt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.qq.e.comm.managers.GDTADManager;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.source.AdSourceTesting;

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
}
