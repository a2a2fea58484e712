package com.ralvivo.aaa.e.source.juhe;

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
 * JHInitUtils starts the SDK and registers the sources only when two hidden class names resolve;
 * blank, they never do, so this does what it does past that check.
 */
@RunWith(RobolectricTestRunner.class)
public class JuheSourceTest {

    @Test
    public void registeredInterstitialLoadsOnTheActivityInFrontShowsTakesAClickAndCloses() {
        IMediationManager manager = AdSourceTesting.start();
        JuheSdkInitializer.initAdSdk(RuntimeEnvironment.getApplication(), "juhe-app");
        JuheSourceRegistrar.registerSources(manager);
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
