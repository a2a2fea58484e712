/*
 * Exercises the walk tab through the WalkTab helper. The helper starts the tab for a named backend
 * user, feeds phone step readings with step(), finds views, advances time with idle() and play(),
 * and counts backend requests by path. Tests wait with TestBackend.await on view text, on
 * visibility, or on the backend user's coins and data, because the tab's syncs land after the
 * actions that trigger them. Several tests sleep just over a second before a refresh.
 * pullToRefresh calls the SwipeRefreshLayout's private listener directly instead of simulating a
 * drag.
 */
package com.soldetec.business.main.view.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.polling.PollingScheduler;
import com.soldetec.business.walk.WalkTab;
import com.soldetec.business.walk.view.PickerDialog;
import com.soldetec.common.view.loopview.LoopView;
import com.soldetec.common.view.widget.dialog.rewarddialog.FullscreenRewardDialog;
import com.soldetec.common.view.widget.dialog.rewarddialog.OfflineRewardDialog;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.WeChatApp;

/** The walk tab's jobs, on the main screen the app starts. */
@RunWith(RobolectricTestRunner.class)
public class WalkPageTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeTab() {
        // WalkTab.close() runs after every test, failing ones included, so each test starts a new
        // tab.
        WalkTab.close();
    }

    @Test
    public void dashboardShowsTheStepsAndTheButtonClaimsAReachedLevel() throws Exception {
        // A mobile user: the phone counts the steps (a WeChat user syncs WeChat's).
        WalkTab tab = WalkTab.start("walker", 1);
        // The first reading is 100 and the later one is 1300, yet the label shows 0 and then 1200.
        // The dashboard therefore counts from the first reading: 1300 - 100 = 1200.
        tab.step(100);
        TextView steps = tab.find(R.id.tv_step);
        TextView button = tab.find(R.id.tv_login);
        // A new user's button first offers the new-user reward.
        TestBackend.await(() -> "0".equals(steps.getText().toString()) && "领取最高10元".equals(button.getText().toString()));
        // A new user's target is 6000 steps before any goal is picked.
        assertEquals("目标步数6000步", ((TextView) tab.find(R.id.tv_target_step)).getText().toString());
        // The first click claims the new-user offer, and the button changes its label at once,
        // without a wait.
        button.performClick();
        assertEquals("今日加油哦！", button.getText().toString());

        tab.step(1300);
        assertEquals("1200", steps.getText().toString());

        Thread.sleep(1100);
        pullToRefresh(tab);
        // After the pause and a manual refresh, the 1200 steps reach the server, and the button
        // offers a 20-coin level.
        TestBackend.await(() -> "领取20金币".equals(button.getText().toString()));
        WalkTab.idle(Duration.ofSeconds(1));
        // Coins are read only after the idle, so the claim below is measured from a settled
        // balance. It must add exactly 20 and show a dialog.
        int coins = tab.user.coins;
        button.performClick();
        TestBackend.await(() -> tab.user.coins == coins + 20 && ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void goalPickedIsSavedOnTheServer() {
        WalkTab tab = WalkTab.start("goal");
        TextView goal = tab.find(R.id.tv_target_step);
        // The test waits until the goal request has reached the backend, so the picker opens with
        // the server's goal.
        TestBackend.await(() -> WalkTab.count("/syncstep/get_goal_step") > 0);
        WalkTab.idle(Duration.ofSeconds(1));
        tab.find(R.id.ll_target_step).performClick();
        Dialog picker = WalkTab.dialog(PickerDialog.class);
        LoopView wheel = picker.findViewById(R.id.loopView_pick_scroller);
        // The wheel starts at 6000, and position 6 holds 8000. Confirming sends 8000, and the
        // label changes only when the server answers.
        assertEquals("6000", wheel.getSelectItemObj().getText());
        wheel.setCurrentPosition(6);
        picker.findViewById(R.id.tv_confirm_pick_scroller).performClick();
        TestBackend.await(() -> "目标步数8000步".equals(goal.getText().toString()));
        // The backend stores the picked goal as an integer under goal.
        assertEquals(8000, tab.user.data.get("goal"));
    }

    @Test
    public void luckyBubbleIsCollected() {
        WalkTab tab = WalkTab.start("lucky");
        // The bubble is awaited only after a first step reading.
        tab.step(10);
        View bubble = tab.find(R.id.luck_bubble_two);
        TestBackend.await(() -> bubble.getVisibility() == View.VISIBLE);
        WalkTab.idle(Duration.ofSeconds(1));
        int coins = tab.user.coins;
        // The click goes to the bubble's ll_luck child, and it pays exactly 20 coins.
        bubble.findViewById(R.id.ll_luck).performClick();
        TestBackend.await(() -> tab.user.coins == coins + 20);
        WalkTab.idle(Duration.ofSeconds(1));
    }

    @Test
    public void redPacketBubblesOpenTheirDialogs() {
        WalkTab tab = WalkTab.start("packets");
        tab.step(10);
        View bubble = tab.find(R.id.red_packet_bubble);
        TestBackend.await(() -> bubble.getVisibility() == View.VISIBLE);
        WalkTab.idle(Duration.ofSeconds(1));
        // The first tap shows one dialog, which the test dismisses. The second tap shows another,
        // and pressing its txt_cancel button pays exactly 30 coins.
        bubble.performClick();
        Dialog shake = ShadowDialog.getLatestDialog();
        assertTrue(shake.isShowing());
        shake.dismiss();
        WalkTab.idle(Duration.ofSeconds(1));
        bubble.performClick();
        Dialog lucky = ShadowDialog.getLatestDialog();
        // Coins are read after the second dialog is shown, so only its 30 is counted.
        int coins = tab.user.coins;
        WalkTab.idle(Duration.ofSeconds(1));
        lucky.findViewById(R.id.txt_cancel).performClick();
        TestBackend.await(() -> tab.user.coins == coins + 30);
    }

    @Test
    public void floatingRedPacketPaysAfterItsVideo() {
        WalkTab tab = WalkTab.start("float");
        View packet = tab.find(R.id.view_red_packet_one);
        TestBackend.await(() -> packet.getVisibility() == View.VISIBLE);
        WalkTab.idle(Duration.ofSeconds(1));
        int coins = tab.user.coins;
        // play keeps the video going until the coins change. The payment must be exactly 50, and
        // then play continues until a FullscreenRewardDialog exists.
        packet.performClick();
        // The placeholder video plays, then the claim shows the reward dialog.
        WalkTab.play(() -> tab.user.coins != coins);
        assertEquals(coins + 50, tab.user.coins);
        WalkTab.play(() -> WalkTab.dialog(FullscreenRewardDialog.class) != null);
    }

    @Test
    public void floatWindowAndBannerOpenTheirPages() {
        WalkTab tab = WalkTab.start("banners");
        tab.step(10);
        View window = tab.find(R.id.float_window);
        TestBackend.await(() -> window.getVisibility() == View.VISIBLE);
        WalkTab.idle(Duration.ofSeconds(1));
        // The float window starts an activity whose url extra ends in the promo page's path.
        window.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/h5/promo.html"));

        // The carousel shows the server's banner.
        RecyclerView rows = tab.find(R.id.recyclerView);
        // Rows that are not laid out give null from findViewByPosition. Scrolling to row 1 and
        // idling lays out that row first.
        rows.scrollToPosition(1);
        WalkTab.idle(Duration.ofSeconds(1));
        View banner = rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_icon);
        // The banner in row 1 opens the same promo page as the float window.
        banner.performClick();
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/h5/promo.html"));
    }

    @Test
    public void weChatUserSyncsStepsThroughTheMiniProgram() throws Exception {
        // The polling config switches WeChat's steps on, fetched as at the app's start.
        PollingScheduler.stop();
        // Restarting the scheduler fetches the polling config again. The wait holds until the
        // config has stored polling_sync_wechat_step as true.
        PollingScheduler.start();
        TestBackend.await(() -> PreferenceStore.getBoolean("polling_sync_wechat_step", false));
        // WeChat is installed and given 8000 steps before the tab starts, while the phone itself
        // reports only 10.
        TestBackend.installWeChat();
        WeChatApp.setSteps(8000);
        WalkTab tab = WalkTab.start("wechat");
        tab.step(10);
        TextView button = tab.find(R.id.tv_login);
        TestBackend.await(() -> "领取最高10元".equals(button.getText().toString()));
        // The first click claims the new-user offer, and the button then turns into the WeChat
        // sync button. The second click, after an idle, starts the sync.
        button.performClick();
        TestBackend.await(() -> "同步微信步数".equals(button.getText().toString()));
        WalkTab.idle(Duration.ofSeconds(1));
        button.performClick();

        // The mini program reports WeChat's 8000 steps; its message comes back through the app.
        TextView steps = tab.find(R.id.tv_step);
        Thread.sleep(1100);
        // answerMiniProgram gives back a path, checked only by its prefix. Once that reply is
        // handled, the step label shows WeChat's 8000 instead of the phone's count.
        assertTrue(TestBackend.answerMiniProgram().startsWith("pages/index/index?s="));
        TestBackend.await(() -> "8000".equals(steps.getText().toString()));
    }

    @Test
    public void offlineCoinsAreOfferedOnTheNextSync() throws Exception {
        WalkTab tab = WalkTab.start("away");
        tab.step(10);
        // The first sync is awaited first, so last_seen is backdated only after that sync has run.
        TestBackend.await(() -> WalkTab.count("/syncstep/index") > 0);
        // last_seen is pushed back two hours (2 * 3600 * 1000 ms). The next sync then offers the
        // OfflineRewardDialog.
        tab.user.data.put("last_seen", System.currentTimeMillis() - 2 * 3600 * 1000);
        Thread.sleep(1100);
        pullToRefresh(tab);
        TestBackend.await(() -> WalkTab.dialog(OfflineRewardDialog.class) != null);
    }

    @Test
    public void tooManyStepsAtOnceShowTheIllegalPrompt() throws Exception {
        WalkTab tab = WalkTab.start("cheat");
        tab.step(10);
        TestBackend.await(() -> WalkTab.count("/syncstep/index") > 0);
        // A jump from 10 to 50000 steps between two syncs makes the refresh show the illegal-step
        // prompt.
        tab.step(50000);
        Thread.sleep(1100);
        pullToRefresh(tab);
        TestBackend.await(() -> tab.find(R.id.rl_illegal_prompt).getVisibility() == View.VISIBLE);
    }

    @Test
    public void comingBackToTheTabAfterFiveMinutesRefreshesIt() throws Exception {
        WalkTab tab = WalkTab.start("back");
        tab.step(10);
        // The first sync writes last_seen, and its value is kept so the next sync can be detected
        // by a change.
        TestBackend.await(() -> tab.user.data.containsKey("last_seen"));
        WalkTab.idle(Duration.ofSeconds(1));
        Object synced = tab.user.data.get("last_seen");
        Thread.sleep(1100);

        // The last refresh, six minutes ago.
        WalkPage page = (WalkPage) ((ViewGroup) tab.find(R.id.fl_container)).getChildAt(0);
        // lastRefreshTime is private, so reflection sets it to six minutes ago (6 * 60 * 1000 ms).
        // That is past the five minutes the test is named for.
        Field last = WalkPage.class.getDeclaredField("lastRefreshTime");
        last.setAccessible(true);
        last.set(page, System.currentTimeMillis() - 6 * 60 * 1000);
        // Pausing and resuming the screen makes the page sync again, and the sync shows up as a
        // new last_seen.
        tab.screen.pause().resume();
        TestBackend.await(() -> !synced.equals(tab.user.data.get("last_seen")));
    }

    /**
     * Runs the same callback a user's pull would, read from the support library's private
     * mListener field, with no spinner animation. It is static with package access, so other tests
     * in this package can use it.
     */
    static void pullToRefresh(WalkTab tab) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.find(R.id.refreshLayout))).onRefresh();
    }
}
