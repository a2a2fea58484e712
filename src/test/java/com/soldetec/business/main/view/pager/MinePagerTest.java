/*
 * Checks the mine pager's list on a bare FragmentActivity. Row 0 is the user, row 1 the banners,
 * and row 2 the content with the message dot and the settings and help entries. The first test
 * signs in and shows the page, sees the dot turn visible once MessageManager initialises, and
 * follows the setting and help taps. The second loads two home banners and waits for the carousel
 * to lay out. It checks that the title and the tapped URL belong to the banner shown, and that
 * destroying the page leaves the carousel with no adapter.
 */
package com.soldetec.business.main.view.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.message.manager.MessageManager;
import com.soldetec.business.mine.view.activity.KljbSettingActivity;
import com.soldetec.business.mine.view.activity.KljbSettingActivityTest;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The mine tab: the user row, the unread dot, the settings and help entries, the banners. */
@RunWith(RobolectricTestRunner.class)
public class MinePagerTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void mineTabShowsTheUserAndTheUnreadDotAndOpensSettings() throws Exception {
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        TestBackend.login("Jo");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MinePager page = new MinePager(activity);
        // The pager is set as the content view so that its RecyclerView is attached and lays out
        // its rows.
        activity.setContentView(page);
        page.onShow(true);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Rows appear only after layout, so the test waits until row 2 exists before reading rows
        // 0 and 2.
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        View user = list.findViewHolderForAdapterPosition(0).itemView;
        View content = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Jo", ((TextView) user.findViewById(R.id.tv_nickname)).getText().toString());
        View dot = content.findViewById(R.id.message_red_point);
        assertEquals(View.INVISIBLE, dot.getVisibility());

        MessageManager.getInstance().init();
        // The dot turns visible some time after init, hence the await.
        TestBackend.await(() -> dot.getVisibility() == View.VISIBLE);
        // The setting screen test's tap helper is reused for the rows here.
        KljbSettingActivityTest.tap(content.findViewById(R.id.rl_setting));
        assertEquals(KljbSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        KljbSettingActivityTest.tap(content.findViewById(R.id.rl_help));
        assertEquals(ApiUrls.helpUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        page.onHide(true);
        page.onDestroy();
    }

    /**
     * With the server's home banners the row is their carousel, its title the banner it shows; a
     * tap opens the banner's page. Whatever else the main looper runs moves Robolectric's clock
     * (each frame of an animation, such as an earlier test's late dialog), so the carousel may have
     * turned by the time it is read: the title and the tap are checked against the banner it shows.
     */
    @Test
    public void bannersTurnInTheirRowAndOpenTheirPageUntilThePageIsDestroyed() throws Exception {
        TestBackend.login("Ola");
        String[] titles = {"走路赚", "签到"};
        String[] urls = {ApiUrls.promoUrl, ApiUrls.helpUrl};
        // The JSON holds two switched-on banners with open_style 1, so the carousel cycles between
        // titles[0] and titles[1] with their matching urls.
        BannerManager.getInstance().loadHomeBanners(new JSONArray("[{\"onoff\":true,\"title\":\"" + titles[0] + "\",\"open_style\":\"1\","
                + "\"jump_url\":\"" + urls[0] + "\"},{\"onoff\":true,\"title\":\"" + titles[1] + "\",\"open_style\":\"1\","
                + "\"jump_url\":\"" + urls[1] + "\"}]"));
        // Runs what loading the banners posted to the main looper before the page is built.
        ShadowLooper.idleMainLooper();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MinePager page = new MinePager(activity);
        activity.setContentView(page);
        page.onShow(false);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        RecyclerView carousel = row.findViewById(R.id.initRecycleView);
        TestBackend.await(() -> {
            // Each poll moves the main looper's clock by 20 ms until the carousel has laid out at
            // least one child.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return carousel.getChildCount() > 0;
        });
        // The carousel's position is taken modulo the two banners; for example, position 3 maps to
        // titles[1] and urls[1].
        int shown = ((LinearLayoutManager) carousel.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals(titles[shown % 2], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        carousel.findViewHolderForAdapterPosition(shown).itemView.performClick();
        assertEquals(urls[shown % 2], shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        page.onDestroy();
        assertNull(carousel.getAdapter());
    }
}
