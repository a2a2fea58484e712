package com.ralvivo.aaa.e.source.kuaishou;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.source.AdSourceTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KsSourceTest {

    @Test
    public void registeredFullScreenVideoShowsTakesAClickAndCloses() {
        AdSourceTesting.start();
        new KSInitUtils().initSdk(RuntimeEnvironment.getApplication(), "ks-app");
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
