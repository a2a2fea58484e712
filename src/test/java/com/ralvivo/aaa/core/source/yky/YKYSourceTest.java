package com.ralvivo.aaa.core.source.yky;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.source.AdSourceTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.AdPlaceholder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YKYSourceTest {

    @Test
    public void registeredRewardVideoShowsTakesAClickAndRewardsOnClose() {
        AdSourceTesting.start();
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
