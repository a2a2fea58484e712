/*
 * Starts the walk tab for a new user and checks the daily sign. The day is signed as the tab
 * shows, with an 18-coin reward dialog; tapping the sign chip afterwards plays a video that pays
 * 18 more and moves the chip to tomorrow's 28.
 */
package com.soldetec.business.sign;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.soldetec.business.sign.view.SignRewardDialog;
import com.soldetec.business.walk.WalkTab;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The daily sign from the walk tab's sign chip. */
@RunWith(RobolectricTestRunner.class)
public class SignManagerTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeTab() {
        WalkTab.close();
    }

    @Test
    public void unsignedDaySignsOnShowAndTheChipDoublesAfterAVideo() {
        WalkTab tab = WalkTab.start("signer");
        SignRewardDialog dialog = WalkTab.dialog(SignRewardDialog.class);
        assertEquals("签到成功 +18金币", ((TextView) dialog.findViewById(R.id.reward_title)).getText().toString());
        // The sign credited the user on the backend before the dialog was closed.
        assertEquals(18, tab.user.coins);
        dialog.findViewById(R.id.close).performClick();

        WalkTab.idle(Duration.ofSeconds(1));
        tab.find(R.id.rl_my_sign).performClick();
        // play advances the main looper in 500 ms steps until the backend's coin count moves off
        // 18; 36 is the first 18 plus an equal second award.
        WalkTab.play(() -> tab.user.coins != 18);
        assertEquals(36, tab.user.coins);
        // The chip now shows tomorrow's coins.
        WalkTab.play(() -> "28".equals(((TextView) tab.find(R.id.txt_sign_coin)).getText().toString()));
    }
}
