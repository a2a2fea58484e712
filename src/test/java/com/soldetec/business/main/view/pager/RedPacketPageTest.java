/*
 * Drives a RedPacketPage inside a bare FragmentActivity against the shared TestBackend, checking
 * the message list, opening a red packet, sending, and the floating reward button. Each test
 * starts logged out, sets any login or preferences it needs, then calls open() to build a fresh
 * page and find its RecyclerView. tearDown calls onDestroy on that page, so every test must call
 * open(). Rows are read through row(), which waits until the list has bound a holder at that
 * position. openDialogs() narrows Robolectric's record of shown dialogs to RedPacketOpenDialog
 * instances.
 */
package com.soldetec.business.main.view.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.login.view.activity.KljbLoginActivity;
import com.soldetec.business.mine.view.activity.KljbSettingActivityTest;
import com.soldetec.business.redpacketgroup.RedPacketGroupManager;
import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.db.MessageDao;
import com.soldetec.business.redpacketgroup.view.dialog.RedPacketOpenDialog;
import com.soldetec.business.redpacketgroup.view.dialog.SuperRewardDialog;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The red-packet group tab: its messages, a red packet opened after the video, sending, the super reward. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPageTest {
    /**
     * The activity is rebuilt in setUp, and the page and list are rebuilt in open(), so no test
     * sees another test's views.
     */
    private FragmentActivity activity;
    private RecyclerView list;
    private RedPacketPage page;

    @BeforeClass
    public static void startBackend() {
        // The backend is started once for the class. Tests then poll conditions through
        // TestBackend.await, because the page's results appear some time after the action that
        // triggers them.
        TestBackend.start();
    }

    @Before
    public void setUp() {
        // Saving a null account puts each test in the logged-out state unless it calls
        // TestBackend.login.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(null, null);
        // setup() takes the activity through create, start and resume, so the page is added to a
        // resumed activity.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The page is built here, so tests log in and write preferences before calling this.
     */
    private void open() {
        page = new RedPacketPage(activity);
        activity.setContentView(page);
        list = page.findViewById(R.id.recyclerView);
    }

    @After
    public void tearDown() {
        // This needs open() to have run, because page is only assigned there.
        page.onDestroy();
    }

    private View row(int position) {
        // A RecyclerView has holders only for rows it has bound. Waiting avoids a null result just
        // after the adapter's count changes.
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Dialog> openDialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        // Robolectric records every dialog shown during the test, including ones already
        // dismissed. The filtered list therefore only grows, and the second packet tap expects two
        // entries.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RedPacketOpenDialog) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutSeesTheAdminsPacketsThenTheGroupAfterLoginAndRetriesAfterAnError() throws Exception {
        open();
        // While logged out, the list holds exactly three rows, and the first one carries the
        // admin's name.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("管理员", text(row(0), R.id.user_name_tv));
        // Tapping a packet while logged out starts KljbLoginActivity instead of opening the
        // packet.
        KljbSettingActivityTest.tap(row(0).findViewById(R.id.msg_content_fl));
        assertEquals(KljbLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Logging in reloads the list with the group's messages: at least four rows, a text row
        // first and an unclaimed packet second.
        TestBackend.login("Gus");
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 4);
        assertTrue(text(row(0), R.id.msg_body_tv).startsWith("欢迎"));
        assertEquals("待领取", text(row(1), R.id.msg_red_packet_status));

        int shown = list.getAdapter().getItemCount();
        // The working token is saved so it can be restored after the forced failure.
        String token = AppConfig.getLt();
        AccountManager.getInstance(activity).getAccountInfo().setLoginToken("refused");
        // A token the backend refuses, followed by account event 18, makes the page's reload fail.
        // The wait below confirms this by the loading view's state.
        AccountEventDispatcher.getInstance().dispatch(18);
        ViewGroup loading = page.findViewById(R.id.common_loading_view);
        // The error view is the loading container's second child. The wait needs both the
        // container and that child to be visible.
        View error = loading.getChildAt(1);
        TestBackend.await(() -> loading.getVisibility() == View.VISIBLE && error.getVisibility() == View.VISIBLE);
        AccountManager.getInstance(activity).getAccountInfo().setLoginToken(token);
        // With the good token back, clicking the error view retries the load. The loading view
        // goes away, and the list must not have shrunk.
        error.performClick();
        TestBackend.await(() -> loading.getVisibility() == View.GONE);
        assertTrue(list.getAdapter().getItemCount() >= shown);
    }

    @Test
    public void packetOpensAfterTheVideoAndShowsItsShareAndTheOtherClaims() throws Exception {
        // The privacy-policy preference is set to false before AppInitializer.initOptional runs,
        // and the login happens before open(), so the page starts with the logged-in list.
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        TestBackend.login("Hal");
        open();
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 4);
        // Tapping the unclaimed packet in row 1 shows a preview dialog. Its rl_open button leads,
        // after the video, to the RedPacketOpenDialog.
        KljbSettingActivityTest.tap(row(1).findViewById(R.id.msg_content_fl));
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.rl_open).performClick();
        TestBackend.await(() -> {
            // Each poll advances the main looper by a second, so main-thread work scheduled with a
            // delay gets to run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return openDialogs().size() == 1;
        });

        Dialog opened = openDialogs().get(0);
        // The share claimed here is 10, and the dialog's list of claims holds two entries.
        assertEquals("10", text(opened.getWindow().getDecorView(), R.id.tv_value));
        assertEquals(2, ((RecyclerView) opened.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals("已领取", text(row(1), R.id.msg_red_packet_status));
        // Claiming also changes the row's status and the stored message. This assumes the DAO
        // returns the group's messages in the list's order, so entry 1 is the claimed packet.
        List<MessageInfo> saved = MessageDao.getInstance(activity).loadMessages(AppConfig.getGroupId());
        assertEquals(10, saved.get(1).getRedPacketCoin());

        // Tapping the claimed packet again opens a second RedPacketOpenDialog with the same value.
        // No preview click is needed this time.
        KljbSettingActivityTest.tap(row(1).findViewById(R.id.msg_content_fl));
        TestBackend.await(() -> openDialogs().size() == 2);
        assertEquals("10", text(openDialogs().get(1).getWindow().getDecorView(), R.id.tv_value));
    }

    @Test
    public void sendingIsLockedUntilTwentyPacketsThenQuickMessagesFillTheInput() throws Exception {
        BackendServer.User user = TestBackend.login("Ida");
        open();
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 4);
        // Before enough claims, send only shows a toast. Idling the looper lets the toast be
        // posted before it is read.
        page.findViewById(R.id.send_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("领取20个红包可解锁该功能~", ShadowToast.getTextOfLatestToast());

        // Raising the backend's claim count to 20 and dispatching event 18 refreshes the manager
        // until isSendEnabled returns true.
        user.data.put("rp_claims", 20);
        AccountEventDispatcher.getInstance().dispatch(18);
        TestBackend.await(RedPacketGroupManager.getInstance()::isSendEnabled);
        // The count is taken before sending, so the sent message is expected at index count.
        int count = list.getAdapter().getItemCount();
        page.findViewById(R.id.edit_touch_view).performClick();
        View more = page.findViewById(R.id.more_groups);
        // The more_groups panel creates its quick-message list later, which is why there are two
        // waits before the first entry can be clicked.
        TestBackend.await(() -> more.findViewById(R.id.recyclerView) != null);
        RecyclerView quick = more.findViewById(R.id.recyclerView);
        TestBackend.await(() -> quick.findViewHolderForAdapterPosition(0) != null);
        quick.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView input = page.findViewById(R.id.chat_message_input);
        assertEquals("谢谢老板！", input.getText().toString());

        // Sending adds exactly one row with the chosen text and empties the input.
        page.findViewById(R.id.send_btn).performClick();
        TestBackend.await(() -> list.getAdapter().getItemCount() == count + 1);
        assertEquals("谢谢老板！", text(row(count), R.id.msg_body_tv));
        assertEquals("", input.getText().toString());
        // The message is also saved as the user's own, as the last entry for the group.
        List<MessageInfo> saved = MessageDao.getInstance(activity).loadMessages(AppConfig.getGroupId());
        assertTrue(saved.get(saved.size() - 1).isSelf());
    }

    @Test
    public void floatingButtonShowsTheSuperRewardWhichLeadsToTheWalkTasks() throws Exception {
        // The polling switch is set before open(). With it on, the floating button is visible as
        // soon as the page is built.
        PreferenceStore.putBoolean("polling_ad_down_load_task_onoff", true);
        open();
        View button = page.findViewById(R.id.rl_float_view);
        assertEquals(View.VISIBLE, button.getVisibility());
        KljbSettingActivityTest.tap(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SuperRewardDialog);
        // play_reward dismisses the SuperRewardDialog and starts an activity whose to_switch_page
        // extra names the walk page.
        dialog.findViewById(R.id.play_reward).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("switch_page_walk", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra("to_switch_page"));
    }
}
