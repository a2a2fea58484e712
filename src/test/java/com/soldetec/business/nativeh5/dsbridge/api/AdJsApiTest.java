/*
 * Drives the ad namespace of the bridge from a dashboard page, against the test backend and the
 * test ad SDK. Setup registers a reward-video loader before the page opens, so the reward video
 * can be served. The interstitial and reward-dialog calls have no ad to show and answer code -1.
 * Sync calls return their result at once. Async calls return a handle, and page.answer turns that
 * handle into the JSON later sent back to the page.
 */
package com.soldetec.business.nativeh5.dsbridge.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.core.source.yky.RewardVideoLoader;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.TestSdk;
import com.ralvivo.aaa.e.utils.SourceKeys;
import com.soldetec.business.ApiUrls;
import com.soldetec.testing.H5Page;
import com.soldetec.testing.TestBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The ad API ("ad" namespace): reward video, reward dialog, interstitial, reward count and the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class AdJsApiTest {
    /**
     * Opened afresh in setUp, so each test talks to a new activity.
     */
    private H5Page page;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestSdk.start();
        // The loader is put under the key built from platform, slot type and category. The
        // videoAsync call in the first test relies on it to answer code 0 with ecpm_info.
        QAZMediationManager.getInstance().putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_YKY,
                QAZConstants.SLOT_TYPE_REWARD_VIDEO, QAZConstants.CATEGORY_REWARD_VIDEO), new RewardVideoLoader());
        page = H5Page.open(ApiUrls.dashboardUrl);
    }

    @Test
    public void rewardVideoAnswersItsRewardAndTheProgressDialogFollowsThePage() throws Exception {
        // The progress dialog follows the page's calls: load shows it and hide dismisses that same
        // dialog instance.
        page.call("ad.loadAdDialogSync", "{}");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        page.call("ad.hideAdDialogSync", "{}");
        assertFalse(progress.isShowing());

        // The reward result sits inside the answer's data object, with code 0 on success.
        String video = page.callAsync("ad.videoAsync", "{\"position\":\"rewardvideoh5\"}");
        JSONObject rewarded = new JSONObject(page.answer(video)).getJSONObject("data");
        assertEquals(0, rewarded.getInt("code"));
        assertTrue(rewarded.has("ecpm_info"));

        // The method name keeps the spelling the page uses. Only the presence of num is checked,
        // not its value.
        String count = page.callAsync("ad.fetchReawadAdNumAsync", "{}");
        assertTrue(new JSONObject(page.answer(count)).getJSONObject("data").has("num"));
    }

    @Test
    public void interstitialAndRewardDialogWithoutAnAdAnswerTheFailure() throws Exception {
        String interstitial = page.callAsync("ad.interstitialAdAsync", "{\"position\":\"insertsycp\"}");
        // With no ad available, each call answers its failure as -1 in data.code instead of
        // failing the bridge call itself.
        assertEquals(-1, new JSONObject(page.answer(interstitial)).getJSONObject("data").getInt("code"));
        String dialog = page.callAsync("ad.dialogAsync", "{\"position\":\"bignormal\",\"dialog_type\":1,\"gold\":20}");
        assertEquals(-1, new JSONObject(page.answer(dialog)).getJSONObject("data").getInt("code"));
    }
}
