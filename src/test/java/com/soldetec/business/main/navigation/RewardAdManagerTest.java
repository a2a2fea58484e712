/*
 * Checks RewardAdManager's time award against the TestBackend through its RewardListener. configs
 * collects each config received, and paid collects the supCount of each payout, or -1 when there
 * is none. Loading the config gives status 1. The first reportPicEcpm pays 50, moves the status to
 * 3 and sets time_award_count to 1. A second report pays nothing and leaves the count at 1.
 */
package com.soldetec.business.main.navigation;

import static org.junit.Assert.assertEquals;


import com.soldetec.business.AppGlobals;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void timeAwardPaysOnceThenCountsDown() {
        // The manager is built and used only after AppGlobals holds the application context.
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        BackendServer.User user = TestBackend.login("walker");
        final List<RewardAdManager.RewardConfig> configs = new ArrayList<>();
        final List<Integer> paid = new ArrayList<>();
        RewardAdManager manager = new RewardAdManager();
        manager.setListener(new RewardAdManager.RewardListener() {
            @Override
            public void onConfigReceived(RewardAdManager.RewardConfig config) {
                configs.add(config);
            }

            @Override
            public void onEcpmReceived(int coin, int supCount) {
                paid.add(supCount);
            }

            @Override
            public void onNoReward() {
                paid.add(-1);
            }
        });

        manager.loadRewardConfig();
        TestBackend.await(() -> configs.size() == 1);
        assertEquals(1, configs.get(0).getStatus());

        // The report body is an empty JSON object; a new config follows it, so the test waits for
        // the second config before reading the payout.
        manager.reportPicEcpm("{}");
        TestBackend.await(() -> configs.size() == 2);
        assertEquals(3, configs.get(1).getStatus());
        assertEquals(50, (int) paid.get(0));
        assertEquals(1, user.data.get("time_award_count"));

        manager.reportPicEcpm("{}");
        TestBackend.await(() -> paid.size() == 2);
        assertEquals(-1, (int) paid.get(1));
        // The unchanged count shows that the server recorded no second award.
        assertEquals(1, user.data.get("time_award_count"));
    }
}
