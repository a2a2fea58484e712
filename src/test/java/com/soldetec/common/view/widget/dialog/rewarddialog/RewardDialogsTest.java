/*
 * Exercises the shake, red-packet and surprise reward dialogs against the test backend, checking
 * both the screens and what the server recorded for the user that setUp logs in. Each test starts
 * from cleared account observers, a fresh login, saved consent and a restored TestSdk. It then
 * opens a dialog on a plain activity, drives it with sensor events or clicks, and polls the main
 * looper until the reward dialog shows. user.data holds the server's record of paid bubbles, so
 * tests can check that nothing was paid before the trigger and something was paid after it.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.shadow.branch.AdResult;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvivo.aaa.e.mediation.TestSdk;
import com.ralvivo.aaa.e.source.AdSourceTesting;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.walk.bean.RedPacketBubbleBean;
import com.soldetec.business.walk.reward.RewardDialogHelper;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {
    private Activity activity;
    /**
     * The backend account from setUp, read to see what the server has paid.
     */
    private BackendServer.User user;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** As in a fresh process: no screen of an earlier test listens for account events (a walk tab would sign in and show its dialog). */
    @Before
    public void setUp() {
        AccountEventDispatcher.getInstance().deleteObservers();
        user = TestBackend.login("shaker");
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        TestSdk.restore();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The shake red packet: a hard shake plays the video, the server pays, and the reward dialog shows it. */
    @Test
    public void shakingTheRedPacketPaysAfterTheVideo() {
        // Robolectric's sensor manager has no accelerometer until one is added, and the shake
        // dialog reacts to events from that sensor.
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // left_times 4 feeds the tip text checked below, and coin 30 is the reward shown at the
        // end.
        RedPacketBubbleBean bean = new Gson().fromJson("{\"type\":\"shake\",\"coin\":30,\"left_times\":4}", RedPacketBubbleBean.class);
        Dialog shake = ShakeRewardDialog.create(activity, bean);
        shake.show();
        assertEquals("用力摇一摇手机，今日剩余4次", ((TextView) shake.findViewById(R.id.txt_shake_today_tips)).getText().toString());

        // Gravity alone, 9.8 on z as for a phone lying still, must not count as a shake, so after
        // 1 s the server still has no shake record.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(user.data.containsKey("bubble_redbag_shake"));
        // Adding 35 on x makes the hard shake that plays the video and claims the bubble.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{35f, 0, 9.8f}).build());
        final Dialog[] reward = new Dialog[1];
        // Polls until RewardDialog2 is the latest dialog shown, idling 1 s per round.
        TestBackend.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            reward[0] = ShadowDialog.getLatestDialog() instanceof RewardDialog2 ? ShadowDialog.getLatestDialog() : null;
            return reward[0] != null;
        });

        // The shake dialog has closed, the server has recorded the shake bubble, and the reward
        // tip carries the bean's 30 coins.
        assertFalse(shake.isShowing());
        assertTrue(user.data.containsKey("bubble_redbag_shake"));
        assertEquals("恭喜获得30金币", ((TextView) reward[0].findViewById(R.id.reward_tip)).getText().toString());
    }

    /** The four red packets open in turn: the first is free, the next after a video, each paid by the server. */
    @Test
    public void redPacketsOpenInTurnFirstFreeThenAfterAVideo() {
        // Only the first packet has status 1; the other three have status 2.
        RedPacketBubbleBean bean = new Gson().fromJson("{\"type\":\"dismantle\",\"left_times\":4,\"coins\":[{\"coin\":10,\"status\":1},"
                + "{\"coin\":20,\"status\":2},{\"coin\":30,\"status\":2},{\"coin\":40,\"status\":2}]}", RedPacketBubbleBean.class);
        Dialog packets = RedPacketRewardDialog.create(activity, bean);
        packets.show();
        TextView second = packets.findViewById(R.id.red_packet02);
        // Tapping the second packet before the first is open does nothing, so after 1 s the server
        // has no dismantled count.
        second.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(user.data.containsKey("dismantled"));

        // Opening the first packet is paid with no video: the server count becomes 1, and then the
        // second packet's label turns to 拆.
        packets.findViewById(R.id.red_packet01).performClick();
        TestBackend.await(() -> Integer.valueOf(1).equals(user.data.get("dismantled")));
        TestBackend.await(() -> second.getText().toString().equals("拆"));
        // The second packet opens only after the video. The reward dialog follows, the server
        // count reaches 2, the packets dialog shows 20 coins, and the third packet becomes the
        // next to open.
        second.performClick();
        TestBackend.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ShadowDialog.getLatestDialog() instanceof RewardDialog2;
        });
        assertEquals(2, user.data.get("dismantled"));
        assertEquals("恭喜获得20金币", ((TextView) packets.findViewById(R.id.txt_get_coin_tips)).getText().toString());
        assertEquals("拆", ((TextView) packets.findViewById(R.id.red_packet03)).getText().toString());
    }

    /** A reward with surprise coins (supc) gets the surprise dialog, which closes with its own result. */
    @Test
    public void surpriseCoinsGetTheSurpriseDialog() {
        final List<AdResult> results = new ArrayList<>();
        // Passing 15 as the surprise coins sends this reward to the surprise dialog.
        RewardDialogHelper.showSceneDialog(activity, "bignormal", "bigjdbs", 30, 15, false, new RewardCallback() {
            @Override
            public void onRewardResult(AdResult result) {
                results.add(result);
            }

            @Override
            public void onClosed() {
            }
        });
        TestBackend.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ShadowDialog.getLatestDialog() instanceof SurpriseRewardDialog;
        });
        Dialog surprise = ShadowDialog.getLatestDialog();
        // Both amounts show: the base 30 coins and the 15 surprise coins.
        assertNotNull(AdSourceTesting.find(surprise.getWindow().getDecorView(), "+30金币"));
        assertNotNull(AdSourceTesting.find(surprise.getWindow().getDecorView(), "惊喜奖励 +15金币"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After 3 s on the clock the close control is tapped; the dialog must close with exactly
        // one result handed to the callback.
        AdSourceTesting.click(surprise.getWindow().getDecorView(), "×");
        assertFalse(surprise.isShowing());
        assertEquals(1, results.size());
    }
}
