package com.ralvivo.aaa.e.source.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.source.AdSourceTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaiduSourceTest {

    @Test
    public void registeredInterstitialVideoShowsInTheActivityTakesAClickAndCloses() {
        AdSourceTesting.start();
        new BDInitUtils().initSdk(RuntimeEnvironment.getApplication(), "bd-app");
        IInterstitialMaterial material = AdSourceTesting.load("videonormal");

        AdSourceTesting.Events events = new AdSourceTesting.Events();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        material.show(activity, events);
        AdSourceTesting.play(0);
        View content = activity.findViewById(android.R.id.content);
        AdSourceTesting.click(content, "Ad 946536750");
        AdSourceTesting.click(content, "×");

        assertEquals(Arrays.asList("show", "click", "close"), events.list);
        assertNull(activity.findViewById(com.ralvivo.aaa.e.core.R.id.adv_bd_interstitial_container));
    }
}
