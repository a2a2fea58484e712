/*
 * Drives the reward-dialog flow end to end against the test backend. Before each test, setUp logs
 * in, saves the consent flag, runs the optional init and registers a feed source whose single
 * material counts its exposure and reports clicks. Tests open scene rewards through
 * RewardDialogHelper or RewardAdLoader, then poll the main looper with await until the expected
 * dialog shows. Results reach the tests through the shared callback, which records each AdResult
 * in the order it arrives.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.shadow.branch.AdResult;
import android.shadow.branch.exposure.ExposureLimiter;
import android.view.View;

import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.mediation.TestSdk;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.utils.SourceKeys;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.source.AdSourceTesting;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.common.view.dialog.LoadingDialog;
import com.soldetec.business.walk.api.FullScreenStyleManager;
import com.soldetec.business.walk.reward.RewardDialogHelper;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.json.JSONArray;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardAdLoaderTest {
    private Activity activity;
    private final List<AdResult> results = new ArrayList<>();
    private final RewardCallback callback = new RewardCallback() {
        @Override
        public void onRewardResult(AdResult result) {
            results.add(result);
        }

        @Override
        public void onClosed() {
        }
    };

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestBackend.login("rewarded");
        // Saves the flag the way agreeing to the privacy dialog does, as TestBackend.consent also
        // does; initOptional then runs the init that agreeing runs.
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        // The ad sources register behind hidden names; a feed source that counts clicks stands for them.
        QAZMediationManager.getInstance().putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_CSJ,
                QAZConstants.SLOT_TYPE_FEED, QAZConstants.CATEGORY_FEED), new MaterialLoader<Feed>() {
            @Override
            public void load(Context context, RequestContext rc, LoadCallback<Feed> callback) {
                callback.onLoaded(Collections.singletonList(new Feed()));
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSdk.restore();
    }

    /** A scene reward loads its feed ad into the full-screen dialog; a click on the ad rewards only that show. */
    @Test
    public void sceneRewardShowsTheFeedAdAndHandsEachShowItsOwnResult() {
        // The arguments are the page and scene types, 30 coins, 0 surprise coins and false for the
        // limited flag.
        RewardDialogHelper.showSceneDialog(activity, "bignormal", "bigjdbs", 30, 0, false, callback);
        Dialog dialog = await(FullscreenRewardDialog.class);
        // The loading dialog must already be gone once the ad dialog shows.
        assertFalse(loadingShows());
        // The title given to TestSdk.data is found among the dialog's views, so the feed material
        // was bound into it.
        assertNotNull(AdSourceTesting.find(dialog.getWindow().getDecorView(), "Ad title"));
        // The tap is expected to reach the listener that Feed.bindView set on the click views, so
        // this first show counts as clicked.
        dialog.findViewById(R.id.adv_material_view).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AdSourceTesting.click(dialog.getWindow().getDecorView(), "×");

        // A second show of the same scene, left unclicked, whose result must not take over the
        // first show's click.
        RewardDialogHelper.showSceneDialog(activity, "bignormal", "bigjdbs", 30, 0, false, callback);
        Dialog second = await(FullscreenRewardDialog.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AdSourceTesting.click(second.getWindow().getDecorView(), "×");

        // There is one result per show, in order: the clicked first show is rewarded and the
        // unclicked second is not.
        assertEquals(2, results.size());
        assertTrue(results.get(0).rewarded);
        assertFalse(results.get(1).rewarded);
    }

    /** Past its daily exposure a limited reward is only a toast, and the loading dialog closes. */
    @Test
    public void limitedRewardPastItsExposureIsOnlyAToast() throws Exception {
        // A rule with daily_number 0 for the bigjdbs2 type leaves no exposures for today, so the
        // request below is already past its limit.
        ExposureLimiter.loadRules(new JSONArray("[{\"type\":\"bigjdbs2\",\"scenes\":\"2\",\"daily_number\":0}]"));
        // Unlike the first test, true is passed for the limited flag.
        RewardDialogHelper.showSceneDialog(activity, "bignormal", "bigjdbs2", 30, 0, true, callback);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The toast carries the requested 30 coins, no loading dialog is left, and the callback
        // never gets a result.
        assertEquals("恭喜获得30金币", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingShows());
        assertTrue(results.isEmpty());
    }

    /**
     * The full-screen styles the app's start fetches: a scene the server styles 2 gets the alternate dialog, and a
     * style given to the dialog's own ad type, 0, wins over the scene's default one.
     */
    @Test
    public void rewardDialogTakesTheStyleTheServerGivesItsScene() {
        // start() returns the server that is already running, and its state holds the style list
        // the app fetches, so entries added here are served on the next fetch.
        JsonArray styles = (JsonArray) TestBackend.start().state.get("dialog_styles");
        // For bigsign, type 0 gets style 2 and type 1 gets style 1, so a read for type 0 must pick
        // the entry keyed to that type.
        styles.add(JsonParser.parseString("{\"key\":\"bigsign\",\"adv_type\":\"0\",\"style_type\":2}"));
        styles.add(JsonParser.parseString("{\"key\":\"bigsign\",\"adv_type\":\"1\",\"style_type\":1}"));
        FullScreenStyleManager.fetchStyles();
        // Polls until the fetched styles are applied: bigsdjl at 2 comes from the server's
        // existing list, and bigsign at 2 comes from the entry added above.
        TestBackend.await(() -> FullScreenStyleManager.getStyleType("bigsdjl", 0) == 2
                && FullScreenStyleManager.getStyleType("bigsign", 0) == 2);
        // Only the page and game types are set, and the null callback means no result is observed
        // here.
        RewardRequest request = new RewardRequest();
        request.pgType = "bignormal";
        request.gameType = "bigsdjl";
        RewardAdLoader.showRewardAd(activity, request, null);
        // Style 2 for bigsdjl selects the alternate dialog; await fails the test if it never
        // shows.
        await(AltRewardDialog.class);
    }

    static class Feed extends AbstractEmbeddedMaterial {
        Feed() {
            super(TestSdk.data("Ad title"));
        }

        @Override
        public View bindView(View container, List<View> clickViews, List<View> creativeViews, View closeView,
                             IMaterialInteractionListener listener) {
            // Counts the show against the material's exposure before any click can happen.
            increaseExposedCount();
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClick());
            }
            // Returns the container unchanged, so the dialog keeps its own views.
            return container;
        }

        @Override
        public void bindMediaView(InnerMediaView mediaView, MediaOptions options, VideoListener listener) {
        }

        @Override
        public void loadLabel(ImageView imageView, int resId) {
        }

        @Override
        public List<Image> getImageList() {
            return null;
        }

        @Override
        public int getMaterialType() {
            return 3;
        }
    }

    /**
     * True while any dialog Robolectric has seen shown is a LoadingDialog that is still showing;
     * dialogs that were dismissed are ignored.
     */
    private static boolean loadingShows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls through TestBackend.await, running the main looper 100 ms per round. It returns the
     * last matching dialog in shown order that is still showing; the one-element array lets the
     * lambda hand that dialog out.
     */
    private static Dialog await(Class<? extends Dialog> type) {
        final Dialog[] found = new Dialog[1];
        TestBackend.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
