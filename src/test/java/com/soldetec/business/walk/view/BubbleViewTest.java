package com.soldetec.business.walk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.soldetec.business.polling.config.PollingConfigParser;
import com.soldetec.business.walk.WalkTab;
import com.soldetec.common.view.widget.dialog.MaxRewardDialog;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** The walk tab's bubbles beside the plain lucky ones: activity bubbles and the step exchange. */
@RunWith(RobolectricTestRunner.class)
public class BubbleViewTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeTab() {
        WalkTab.close();
    }

    @Test
    public void activityBubbleTakesALuckyBubblesPlaceAndOpensItsPage() throws Exception {
        WalkTab tab = WalkTab.start("active");
        tab.step(10);
        // The red-packet bubbles, which take the bubbles' place, are all opened.
        for (String type : new String[]{"shake", "lucky", "dismantle"}) {
            tab.user.data.put("bubble_redbag_" + type, true);
        }
        new PollingConfigParser().parseConfig("{\"activity_bubble2_cloud\":{\"onoff\":true,\"type\":1,\"nums\":1}}");
        int asked = WalkTab.count("/activity_bubble/index");
        refresh(tab);
        TestBackend.await(() -> WalkTab.count("/activity_bubble/index") > asked);
        refresh(tab);
        View bubble = tab.find(R.id.luck_bubble_one);
        TextView prompt = bubble.findViewById(R.id.tv_prompt);
        TestBackend.await(() -> "看资讯".equals(prompt.getText().toString()) && bubble.getVisibility() == View.VISIBLE);
        WalkTab.idle(Duration.ofSeconds(1));
        bubble.findViewById(R.id.ll_luck).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/h5/promo.html"));
        // The bubble is a lucky one again.
        assertEquals("10", ((TextView) bubble.findViewById(R.id.tv_gold)).getText().toString());
    }

    @Test
    public void manyStepsAskForAVideoFirst() throws Exception {
        // A mobile user: the phone counts the steps (a WeChat user syncs WeChat's).
        WalkTab tab = WalkTab.start("exchanger", 1);
        tab.step(10);
        TestBackend.await(() -> WalkTab.count("/syncstep/index") > 0);
        tab.step(6010);
        refresh(tab);
        View bubble = tab.find(R.id.luck_bubble_four);
        TestBackend.await(() -> bubble.getVisibility() == View.VISIBLE);
        WalkTab.idle(Duration.ofSeconds(1));
        // 6000 steps to exchange, over the 5000 a day without a video.
        bubble.findViewById(R.id.ll_luck).performClick();
        MaxRewardDialog dialog = WalkTab.dialog(MaxRewardDialog.class);
        assertEquals("当天累计兑换超过5000步，需要看视频才能继续兑换",
                ((TextView) dialog.findViewById(R.id.tv_max_step_tip)).getText().toString());
    }

    /** Pulls the page to refresh, a second after the last step request (they are throttled). */
    private static void refresh(WalkTab tab) throws Exception {
        Thread.sleep(1100);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.find(R.id.refreshLayout))).onRefresh();
    }
}
