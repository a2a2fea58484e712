package com.ralvivo.ads.source.csj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
 * CSJInitUtils starts the SDK and registers the sources only when a hidden class name resolves;
 * blank, it never does, so this does what it does past that check.
 */
@RunWith(RobolectricTestRunner.class)
public class CSJSourceTest {

    @Test
    public void registeredFullScreenVideoShowsTakesAClickAndCloses() {
        IMediationManager manager = AdSourceTesting.start();
        CSJSdkManager.init(RuntimeEnvironment.getApplication(), "csj-app", "");
        SourceRegistrar.registerSources(manager);
        IInterstitialMaterial material = AdSourceTesting.load("videonormal");
        assertEquals(5, material.getMaterialType());

        AdSourceTesting.Events events = new AdSourceTesting.Events();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        material.show(activity, events);
        AdSourceTesting.play(0);
        AdSourceTesting.clickOnPage("Ad 946536750");
        AdSourceTesting.clickOnPage("×");

        assertEquals(Arrays.asList("show", "click", "close"), events.list);
    }
}
