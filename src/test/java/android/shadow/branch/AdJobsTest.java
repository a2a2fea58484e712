package android.shadow.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.shadow.branch.display.MaterialCallback;
import android.shadow.branch.exposure.SplashExposureController;
import android.shadow.branch.interstitial.InterstitialCallback;
import android.shadow.branch.interstitial.InterstitialLoader;
import android.shadow.branch.splash.KljbWarmSplashActivity;
import android.shadow.branch.splash.SplashController;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.core.R;
import com.ralvivo.aaa.e.display.IMaterialView;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.TestSdk;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.SourceKeys;
import com.soldetec.business.AppGlobals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's ad jobs through the ad front, over the YKY stand-in that the blanked source keys select
 * (reward video, splash), and the no-ad ends of the jobs that source can't serve (feed,
 * interstitial). The feed rendering runs over a test feed source.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        TestSdk.start();
        TestSdk.restore();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSdk.restore();
    }

    @Test
    public void rewardVideoPlaysToItsVerifiedResult() throws Exception {
        final AdResult[] result = new AdResult[1];
        android.shadow.branch.reward.RewardVideoLoader.loadRewardVideo(activity, "rewardvideonormal", "rewardvideoqiandao",
                r -> result[0] = r);
        TestSdk.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return result[0] != null;
        });

        assertEquals(0, result[0].code);
        assertNotNull(result[0].detail);
    }

    @Test
    public void coldSplashShowsTheAdAndFinishesAfterIt() throws Exception {
        SplashExposureController.saveSplashRule(new JSONObject("{\"type\":\"open\",\"number\":0,\"cap\":9,\"interval\":0}"));
        final StringBuilder log = new StringBuilder();
        SplashController controller = new SplashController(activity, new SplashController.SplashListener() {
            @Override
            public void onFinish() {
                log.append("finish;");
            }

            @Override
            public void onAdShown() {
                log.append("shown;");
            }
        }, 0);
        activity.setContentView(controller.createView());
        controller.onResume();
        controller.start();
        TestSdk.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return log.toString().contains("finish;");
        });

        assertTrue(log.toString().startsWith("shown;"));
    }

    @Test
    public void warmSplashActivityShowsTheAdOrFinishesAtOnce() throws Exception {
        SplashExposureController.saveSplashRule(new JSONObject("{\"type\":\"open\",\"number\":0,\"cap\":9,\"interval\":0}"));
        Intent intent = new Intent(activity, KljbWarmSplashActivity.class).putExtra("showWarmAd", false);
        assertTrue(Robolectric.buildActivity(KljbWarmSplashActivity.class, intent).setup().get().isFinishing());

        final KljbWarmSplashActivity warm = Robolectric.buildActivity(KljbWarmSplashActivity.class,
                intent.putExtra("showWarmAd", true)).setup().get();
        assertFalse(warm.isFinishing());
        TestSdk.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return warm.isFinishing();
        });
    }

    @Test
    public void feedJobsGetNoAdFromTheRewardVideoSource() throws Exception {
        final String[] message = new String[1];
        EmbeddedAdView view = new EmbeddedAdView();
        view.setListener(callback(message, null));
        view.loadAd("bignormal", "", new FrameLayout(activity), 1);
        TestSdk.await(() -> message[0] != null);

        final AdResult[] result = new AdResult[1];
        InterstitialLoader.loadInterstitial(activity, "insertsycp", new InterstitialCallback() {
            public void onResult(AdResult r) { result[0] = r; }
            public void onAdShow() { }
            public void onAdClose(String info) { }
        });
        TestSdk.await(() -> result[0] != null);

        assertEquals("type mismatch", message[0]);
        assertEquals(3, result[0].code);
    }

    @Test
    public void aFeedAdIsRenderedIntoTheContainer() throws Exception {
        QAZMediationManager.getInstance().putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_CSJ,
                QAZConstants.SLOT_TYPE_FEED, QAZConstants.CATEGORY_FEED), new MaterialLoader<Feed>() {
            @Override
            public void load(android.content.Context context, RequestContext rc, LoadCallback<Feed> callback) {
                callback.onLoaded(Collections.singletonList(new Feed()));
            }
        });
        final IMaterialView[] ready = new IMaterialView[1];
        FrameLayout container = new FrameLayout(activity);
        EmbeddedAdView view = new EmbeddedAdView();
        view.setListener(callback(new String[1], ready));
        view.loadAd("bigxrfl", "", container, 1);
        TestSdk.await(() -> ready[0] != null);

        View root = container.getChildAt(0);
        assertEquals("Ad title", ((TextView) root.findViewById(R.id.adv_title_view)).getText().toString());
        assertEquals("查看详情", ((TextView) root.findViewById(R.id.adv_action_view)).getText().toString());
    }

    private static MaterialCallback callback(final String[] message, final IMaterialView[] ready) {
        return new MaterialCallback() {
            public void onProgress(int progress) { }
            public void onMessage(String m) { message[0] = m; }
            public void onMaterialReady(IEmbeddedMaterial material, IMaterialView view) {
                if (ready != null) {
                    ready[0] = view;
                }
            }
        };
    }

    static class Feed extends AbstractEmbeddedMaterial {
        Feed() {
            super(TestSdk.data("Ad title"));
        }

        @Override
        public View bindView(View container, List<View> clickViews, List<View> creativeViews, View closeView,
                             IMaterialInteractionListener listener) {
            increaseExposedCount();
            return container;
        }

        @Override
        public void bindMediaView(InnerMediaView mediaView, MediaOptions options, VideoListener listener) {
        }

        @Override
        public void loadLabel(ImageView imageView, int resId) {
            imageView.setImageResource(resId);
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
}
