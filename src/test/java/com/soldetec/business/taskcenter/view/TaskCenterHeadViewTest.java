/*
 * Scrolls the walk tab's outer list to row 2, waits for the backend's /index/index request, and
 * works on the nested task list inside that row. Its position 0 is the TaskCenterHeadView, and
 * positions 1 to 3 are the invite, video and app-update tasks. The tests check where each task's
 * button leads, what the head shows and how its sign grid pays, and that a version change pays the
 * update task once the welcome screen starts.
 */
package com.soldetec.business.taskcenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.taskcenter.view.activity.KljbSignCalendarActivity;
import com.soldetec.business.walk.WalkTab;
import com.soldetec.business.welcome.KljbWelcomeActivity;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The task center on the walk tab's task row: its head with the sign grid, and the tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterHeadViewTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeTab() {
        WalkTab.close();
    }

    /**
     * The row must be scrolled to and bound first. The first idle lets that happen, the await
     * blocks until at least one /index/index request has reached the backend, and the second idle
     * lets its reply be drawn. The nested list shares the id recyclerView with the outer one, so
     * it is looked up inside the row view and not from the activity.
     */
    private static RecyclerView taskRow(WalkTab tab) {
        RecyclerView rows = tab.find(R.id.recyclerView);
        rows.scrollToPosition(2);
        WalkTab.idle(Duration.ofSeconds(1));
        TestBackend.await(() -> WalkTab.count("/index/index") > 0);
        WalkTab.idle(Duration.ofSeconds(1));
        return rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.recyclerView);
    }

    @Test
    public void tasksLoadAndTheirButtonsOpenThePageOrPlayTheVideo() {
        WalkTab tab = WalkTab.start("tasker");
        RecyclerView tasks = taskRow(tab);
        // Four items: the head plus three tasks.
        assertEquals(4, tasks.getAdapter().getItemCount());
        View invite = tasks.getLayoutManager().findViewByPosition(1);
        assertEquals("邀请好友赚金币", ((TextView) invite.findViewById(R.id.tv_task_title)).getText().toString());
        invite.findViewById(R.id.task_do_task).performClick();
        // getNextStartedActivity also removes the intent, so the later checks do not see this
        // page.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/h5/promo.html"));

        WalkTab.idle(Duration.ofSeconds(1));
        int coins = tab.user.coins;
        tasks.getLayoutManager().findViewByPosition(2).findViewById(R.id.task_do_task).performClick();
        WalkTab.play(() -> tab.user.coins != coins);
        // The video task pays 100 coins.
        assertEquals(coins + 100, tab.user.coins);
    }

    @Test
    public void headShowsTheSignStreakAndOpensTheCalendar() {
        WalkTab tab = WalkTab.start("header");
        RecyclerView tasks = taskRow(tab);
        TaskCenterHeadView head = (TaskCenterHeadView) tasks.getLayoutManager().findViewByPosition(0);
        TextView streak = head.findViewById(R.id.tv_sign_dsc2);
        // The day was signed as the tab showed.
        TestBackend.await(() -> "已连续签到1天".equals(streak.getText().toString()));
        // 28 matches tomorrow's value on the sign chip in the sign test.
        assertEquals("明日签到可得28金币", ((TextView) head.findViewById(R.id.tv_sign_dsc1)).getText().toString());
        GoldInfoManager.getInstance().updateGold(0.5, 5000);
        // The head reads the gold values only when refreshed; 0.5 is shown with two decimals as
        // "0.50元".
        head.refresh();
        assertEquals("0.50元", ((TextView) head.findViewById(R.id.tv_money)).getText().toString());
        RecyclerView grid = head.findViewById(R.id.recyclerView_sign);
        // Seven cells, with today's cell at position 0.
        assertEquals(7, grid.getAdapter().getItemCount());
        // Today's cell, signed on show, takes its double after a video.
        WalkTab.idle(Duration.ofSeconds(1));
        int coins = tab.user.coins;
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_main_icon).performClick();
        WalkTab.play(() -> tab.user.coins != coins);
        // The second award equals the 18 paid when the day was signed on show.
        assertEquals(coins + 18, tab.user.coins);

        WalkTab.idle(Duration.ofSeconds(1));
        streak.performClick();
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KljbSignCalendarActivity.class.getName(), calendar.getComponent().getClassName());
    }

    @Test
    public void appUpdateTaskPaysOnTheFirstStartOfANewVersion() {
        WalkTab tab = WalkTab.start("updater");
        RecyclerView tasks = taskRow(tab);
        View update = tasks.getLayoutManager().findViewByPosition(3);
        assertEquals("升级新版本", ((TextView) update.findViewById(R.id.tv_task_title)).getText().toString());
        // The row keeps the version it was shown with; say that was the one before this.
        String key = "key_app_update_ver_task_cache" + AppConfig.getUserId();
        int version = PreferenceStore.getInt(key, 0);
        // A positive value shows that the row has already stored a version.
        assertTrue(version > 0);
        PreferenceStore.putInt(key, version - 1);

        int coins = tab.user.coins;
        // Creating the welcome activity is the start that compares the stored version with the
        // running one; 500 coins are paid when they differ.
        Robolectric.buildActivity(KljbWelcomeActivity.class).create();
        WalkTab.play(() -> tab.user.coins != coins);
        assertEquals(coins + 500, tab.user.coins);
        // Once paid, the stored version is set back to the current one, so a later start pays
        // nothing.
        WalkTab.play(() -> PreferenceStore.getInt(key, 0) == version);
    }
}
