package com.soldetec.business.walk.manager;

import static org.junit.Assert.assertEquals;

import com.soldetec.business.walk.view.bean.WalkRecord;
import com.soldetec.testing.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The activity bubbles' rounds as the walk tab drives them: its bubbles in, the first one carrying the active out. */
@RunWith(RobolectricTestRunner.class)
public class BubbleManagerTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void forget() {
        BubbleManager.instance = null;
    }

    /** Type 2: when a show ends the cycle, the active shown last is offered again until it is clicked. */
    @Test
    public void typeTwoOffersTheActiveThatEndedTheCycleAgain() {
        TestBackend.login("cycler");
        BubbleManager.instance = null;
        BubbleManager manager = BubbleManager.getInstance();
        manager.setEnabled(true);
        manager.setShowType(2);
        manager.requestActiveList();
        TestBackend.await(() -> {
            manager.updateBubbles(bubbles(0));
            return activeOf(manager) != null;
        });
        WalkRecord news = manager.getBubbles().get(0);
        assertEquals("act_news", news.getSummary().getId());
        manager.onBubbleShown(news);
        manager.onBubbleClicked(news);
        // A gold bubble is taken and then none is left: the next round.
        manager.onBubbleClicked(bubbles(1).get(1));
        manager.updateBubbles(bubbles(1));
        WalkRecord offline = manager.getBubbles().get(0);
        assertEquals("act_offline", offline.getSummary().getId());
        manager.onBubbleShown(offline);

        manager.updateBubbles(bubbles(1));
        assertEquals("act_offline", activeOf(manager));
    }

    private static List<WalkRecord> bubbles(int state) {
        List<WalkRecord> bubbles = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            WalkRecord bubble = new WalkRecord();
            bubble.setType(type);
            bubble.setId(type);
            bubble.setCoin(10);
            bubble.setState(state);
            bubbles.add(bubble);
        }
        return bubbles;
    }

    private static String activeOf(BubbleManager manager) {
        WalkRecord first = manager.getBubbles().get(0);
        return first.getSummary() == null ? null : first.getSummary().getId();
    }
}
