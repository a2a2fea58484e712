package com.soldetec.business.main.view.pager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.message.manager.MessageManager;
import com.soldetec.business.mine.view.activity.KljbSettingActivity;
import com.soldetec.business.mine.view.activity.KljbSettingActivityTest;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab: the user row, the unread dot that follows the notices, the settings and help entries. */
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
        activity.setContentView(page);
        page.onShow(true);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        View user = list.findViewHolderForAdapterPosition(0).itemView;
        View content = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Jo", ((TextView) user.findViewById(R.id.tv_nickname)).getText().toString());
        View dot = content.findViewById(R.id.message_red_point);
        assertEquals(View.INVISIBLE, dot.getVisibility());

        MessageManager.getInstance().init();
        TestBackend.await(() -> dot.getVisibility() == View.VISIBLE);
        KljbSettingActivityTest.tap(content.findViewById(R.id.rl_setting));
        assertEquals(KljbSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        KljbSettingActivityTest.tap(content.findViewById(R.id.rl_help));
        assertEquals(ApiUrls.helpUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        page.onHide(true);
        page.onDestroy();
    }
}
