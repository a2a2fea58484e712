package com.ralvivo.aaa.core.source.yky;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.source.AdSourceTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.AdPlaceholder;

@RunWith(RobolectricTestRunner.class)
public class YKYSourceTest {

    @Test
    public void registeredRewardVideoShowsTakesAClickAndRewardsOnClose() throws Exception {
        AdSourceTesting.start();
        // Other tests in this JVM may have put their loaders under the shared key: run the
        // initializer's registration again, as a fresh process would.
        java.lang.reflect.Field once = YKYInitUtils.class.getDeclaredField("YKYInit");
        once.setAccessible(true);
        once.setBoolean(null, false);
        new YKYInitUtils().initSdk(RuntimeEnvironment.getApplication(), "yky-app");
        IRewardVideoMaterial material = AdSourceTesting.load("rewardvideonormal");
        assertEquals(5, material.getMaterialType());

        AdSourceTesting.Events interactions = new AdSourceTesting.Events();
        AdSourceTesting.Events reward = new AdSourceTesting.Events();
        material.setMaterialInteractionListener(interactions);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        material.show(activity, reward);
        AdSourceTesting.play(0);
        AdSourceTesting.clickOnPage("Ad 946536733");
        AdSourceTesting.play(AdPlaceholder.PLAY_MS);

        assertEquals(Arrays.asList("show", "click", "close"), interactions.list);
        assertEquals(Arrays.asList("reward"), reward.list);
    }
}
