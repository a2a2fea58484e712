package com.ralvivo.aaa.e.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.mediation.source.gdt.GdtSplashTableCreator;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.BaseRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.ralvivo.aaa.e.source.AdSourceTesting;
import com.ralvivo.aaa.e.source.baidu.BaiduEmbeddedLoader;
import com.ralvivo.aaa.e.source.juhe.banner.JuheBannerLoader;
import com.ralvivo.aaa.e.source.juhe.splash.JuheSplashFactory;
import com.ralvivo.aaa.e.source.kuaishou.KsInterstitialLoader;
import com.ralvivo.aaa.e.source.kuaishou.KsSplashLoaderFactory;
import com.ralvivo.aaa.e.utils.SourceKeys;
import com.soldetec.testing.TestBackend;
import standin.AdPlaceholder;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * The mediation load path: config from the app's slot defaults, the waterfall over the configured
 * sources, the ad-unit id each source reads, the cache and the error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationLoadTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }


    @After
    public void tearDown() {
        // The YKY initializer registers its sources only once per process, so they are put back
        // after every test instead of relying on a new init.
        TestSdk.restore();
    }


    /**
     * Listener that keeps the one material or error a reward-video load ends with; use is what
     * onLoad answers.
     */
    static class Result implements AdvMediationListener<IRewardVideoMaterial> {
        final boolean use;
        IRewardVideoMaterial material;
        LoadMaterialError error;

        Result(boolean use) {
            this.use = use;
        }

        @Override
        public boolean onLoad(IRewardVideoMaterial m) {
            material = m;
            // With false the material is not taken, and the cache-first test shows the next
            // cache-first load then gets the same instance.
            return use;
        }

        @Override
        public void onError(LoadMaterialError e) {
            error = e;
        }

        boolean done() {
            // True once either callback arrived; the poll in load stops on this.
            return material != null || error != null;
        }
    }

    /**
     * Builds a reward-video scene for pgtype and blocks until the listener got an answer, failing
     * after TestSdk.await's ten seconds.
     */
    private static Result load(String pgtype, boolean cacheFirst, boolean use) throws Exception {
        SceneInfo scene = new SceneInfo();
        scene.setPgtype(pgtype);
        scene.setSlotType(QAZConstants.SLOT_TYPE_REWARD_VIDEO);
        scene.setUseCacheFirst(cacheFirst);
        Result result = new Result(use);
        QAZMediationManager.getInstance().loadRewardVideoMaterial(scene, result);
        TestSdk.await(result::done);
        return result;
    }

    @Test
    public void firstSourceServesTheAdAndReadsItsUnitIdUnderEveryName() throws Exception {
        // The source answers only requests for this page type and fails none, so the first slot
        // serves; its material's title is the request's unit id, which is why the title is
        // compared with 946536733.
        TestSdk.Source source = TestSdk.register("rewardvideonormal", 0);
        Result result = load("rewardvideonormal", false, true);

        assertNull(result.error);
        assertEquals("946536733", result.material.getTitle());
        RequestContext rc = source.requests.get(0);
        // The request must carry the slot's unit id under each name a source may read.
        for (String id : new String[]{rc.unitId, rc.codeId, rc.posId, rc.positionId, rc.sourcePosId, rc.slotId, rc.placementId}) {
            assertEquals("946536733", id);
        }
        assertTrue(rc.requestId != null && !rc.requestId.isEmpty());
    }

    @Test
    public void requestReturnAndShowAreReportedToTheServer() throws Exception {
        backend.BackendServer server = TestSdk.backend();
        TestSdk.register("rewardvideonormal", 0);
        // Counted before the load: the backend stays up for the whole class, so earlier tests'
        // reports are already in it.
        int requests = TestSdk.reports(server, "sdknewrequest");
        int shows = TestSdk.reports(server, "sdkshow");
        Result result = load("rewardvideonormal", false, true);
        ((com.ralvivo.aaa.e.mediation.source.Material) result.material).increaseExposedCount();

        // Request and show only need to grow past their baselines; sdkreturn just needs any
        // report, since other tests also produce them.
        TestSdk.await(() -> TestSdk.reports(server, "sdknewrequest") > requests
                && TestSdk.reports(server, "sdkreturn") > 0 && TestSdk.reports(server, "sdkshow") > shows);
    }

    /**
     * Three splashes, a feed, a banner and an interstitial ad, each clicked twice: one click report for each.
     * Each splash slot is reported as requested and returned, also for a loader that gives its ad no request data (GDT).
     */
    @Test
    public void eachAdsFirstClickIsReportedToTheServerOnce() throws Exception {
        backend.BackendServer server = TestSdk.backend();
        AdSourceTesting.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSourceTesting.Events events = new AdSourceTesting.Events();
        // Baselines, since reports from earlier tests stay on the shared backend.
        int clicks = TestSdk.reports(server, "sdkclick");
        int shows = TestSdk.reports(server, "sdkshow");
        int requests = TestSdk.reports(server, "sdknewrequest");
        int returns = TestSdk.reports(server, "sdkreturn");

        QAZMediationManager.getInstance().putSplashTableCreator(QAZConstants.PLATFORM_KS, new KsSplashLoaderFactory());
        SceneInfo open = new SceneInfo();
        open.setPgtype("open");
        open.setOverTime(3600);
        FrameLayout splash = new FrameLayout(activity);
        activity.setContentView(splash);
        // One log serves both splashes, so the second splash's entries are appended after the
        // first one's clicks.
        SplashManagerTest.Events shown = new SplashManagerTest.Events();
        QAZMediationManager.getInstance().createSplashManager("open").loadSplash(activity, splash, open, shown);
        TestSdk.await(() -> shown.log.toString().equals("present;"));
        // A placeholder ad shows "Ad " followed by its unit id; two clicks on it must still yield
        // a single click report.
        clickTwice(splash, "Ad 887567056");

        QAZMediationManager.getInstance().putSplashTableCreator(QAZConstants.PLATFORM_GDT, new GdtSplashTableCreator());
        FrameLayout gdtSplash = new FrameLayout(activity);
        activity.setContentView(gdtSplash);
        QAZMediationManager.getInstance().createSplashManager("open").loadSplash(activity, gdtSplash, open, shown);
        // The expected log is cumulative: the first splash's present and two clicks, then the GDT
        // splash's present.
        TestSdk.await(() -> shown.log.toString().equals("present;click;click;present;"));
        clickTwice(gdtSplash, "Ad 887567056");
        // Two splashes clicked twice each: exactly two more click reports, one per splash, and at
        // least two more shows.
        reported(server, clicks + 2, shows + 2);
        // at least: an earlier test's reports may still be on their way
        TestSdk.await(() -> TestSdk.reports(server, "sdknewrequest") >= requests + 2 && TestSdk.reports(server, "sdkreturn") >= returns + 2);

        // each next ad's show report goes out after the clicks on the ad before it
        FrameLayout feed = new FrameLayout(activity);
        // After the Baidu-loaded feed is bound, with no clickable views and null arguments, a
        // third show report is expected.
        load("bignormal", new BaiduEmbeddedLoader(), QAZMediationManager.getInstance()::loadEmbeddedMaterial)
                .bindView(feed, Collections.<View>emptyList(), null, null, events);
        // Clicks stay at +2 because the feed has not been clicked yet.
        reported(server, clicks + 2, shows + 3);
        feed.performClick();
        feed.performClick();

        // the app's defaults name no banner slot; the sources' keys are hidden (one key), so any slot serves the banner's loader
        FrameLayout banner = new FrameLayout(activity);
        load("bigxrfl", new JuheBannerLoader(), QAZMediationManager.getInstance()::loadBannerMaterial).show(banner, events);
        // clicks + 3 counts the feed's two clicks as one report; shows + 4 is the banner's show.
        reported(server, clicks + 3, shows + 4);
        clickTwice(banner, "Ad 946536749");

        load("insertnormal", new KsInterstitialLoader(), QAZMediationManager.getInstance()::loadInterstitialMaterial).show(activity, events);
        // clicks + 4 now includes one report for the banner's two clicks; shows + 5 is the
        // interstitial's show.
        reported(server, clicks + 4, shows + 5);
        // The interstitial opens its ad in a dialog, so clicks go to the latest dialog rather than
        // to a view in the activity.
        AdSourceTesting.clickOnPage("Ad 946536745");
        AdSourceTesting.clickOnPage("Ad 946536745");
        // Shows stay at +5 while clicks reach +5: the interstitial's two clicks add one report.
        reported(server, clicks + 5, shows + 5);

        // The splash log got nothing from the feed, banner or interstitial, while their listener
        // got every click: 2 + 2 + 2 = 6, though each ad was reported once.
        assertEquals("present;click;click;present;click;click;", shown.log.toString());
        assertEquals(6, Collections.frequency(events.list, "click"));

        // a Juhe splash only reports its show: that is its load, and the warm splash's 2400 ms timeout doesn't cut it
        QAZMediationManager.getInstance().putSplashTableCreator(QAZConstants.PLATFORM_JUHE, new JuheSplashFactory());
        // 2400 ms is shorter than the 3600 used above, and the Juhe splash must still present and
        // take its clicks.
        open.setOverTime(2400);
        FrameLayout juheSplash = new FrameLayout(activity);
        activity.setContentView(juheSplash);
        SplashManagerTest.Events juhe = new SplashManagerTest.Events();
        QAZMediationManager.getInstance().createSplashManager("open").loadSplash(activity, juheSplash, open, juhe);
        TestSdk.await(() -> juhe.log.toString().equals("present;"));
        clickTwice(juheSplash, "Ad 887567056");
        // Advancing the main looper by the placeholder's play time lets the splash finish, which
        // adds the dismiss.
        ShadowLooper.idleMainLooper(AdPlaceholder.PLAY_MS, TimeUnit.MILLISECONDS);
        assertEquals("present;click;click;dismiss;", juhe.log.toString());
        // The Juhe splash adds one click report and one show report, for +6 each overall.
        reported(server, clicks + 6, shows + 6);
    }

    private static void reported(backend.BackendServer server, int clicks, int shows) throws Exception {
        // Clicks must match exactly, so a second report for one ad fails the test; shows may
        // exceed the target because other reports can still arrive.
        TestSdk.await(() -> TestSdk.reports(server, "sdkclick") == clicks && TestSdk.reports(server, "sdkshow") >= shows);
    }

    private static void clickTwice(View root, String text) {
        // Each click idles the main looper, so whatever the first click posts runs before the
        // second.
        AdSourceTesting.click(root, text);
        AdSourceTesting.click(root, text);
    }

    /** The first material the mediation loads for pgtype from loader, put under the sources' key. */
    private static <T extends IMaterial> T load(String pgtype, MaterialLoader<T> loader,
                                                BiConsumer<SceneInfo, AdvMediationListener<T>> mediation) throws Exception {
        // Registered under the CSJ feed key on every call, so each call replaces the loader the
        // previous one put there.
        QAZMediationManager.getInstance().putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_CSJ,
                QAZConstants.SLOT_TYPE_FEED, QAZConstants.CATEGORY_FEED), loader);
        SceneInfo scene = new SceneInfo();
        scene.setPgtype(pgtype);
        final List<T> loaded = new ArrayList<>();
        mediation.accept(scene, new AdvMediationListener<T>() {
            @Override
            public boolean onLoad(T material) {
                loaded.add(material);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
            }
        });
        TestSdk.await(() -> !loaded.isEmpty());
        // Only the first material is returned, even if the loader handed back more.
        return loaded.get(0);
    }

    @Test
    public void aFailingSourceFallsThroughToTheNext() throws Exception {
        // failFirst = 1: the first request gets "no fill" and the next slot's request loads, so
        // the title is that slot's unit id, 1052021006981200.
        TestSdk.register("rewardvideoxrfl", 1);
        Result result = load("rewardvideoxrfl", false, true);

        assertEquals("1052021006981200", result.material.getTitle());
    }

    /**
     * The first slot's ad is for a page closed meanwhile, so the pool doesn't keep it: the last slot's failure then
     * ends the load with the sources' error, without waiting for the load's timeout.
     */
    @Test
    public void aLoadWhoseOnlyAdWasForAClosedPageFailsOnceTheLastSlotFails() throws Exception {
        TestSdk.start();
        // Built, shown and destroyed before the load, so its page is already closed when the ad
        // arrives.
        final Activity closed = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        QAZMediationManager.getInstance().putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_CSJ,
                QAZConstants.SLOT_TYPE_REWARD_VIDEO, QAZConstants.CATEGORY_REWARD_VIDEO2), new MaterialLoader<BaseRewardVideoMaterial>() {
            @Override
            public void load(Context context, RequestContext rc, LoadCallback<BaseRewardVideoMaterial> callback) {
                // Only the unit that serves first on this page fills; every other slot fails with
                // 90001, and the load is expected to end with 90002.
                if (!"946536733".equals(rc.unitId)) {
                    callback.onError(new LoadMaterialError(90001, "no fill"));
                    return;
                }
                callback.onLoaded(Collections.<BaseRewardVideoMaterial>singletonList(new BaseRewardVideoMaterial(TestSdk.data(rc.unitId)) {
                    @Override
                    public boolean shouldRecycleWithActivityLifecycle() {
                        return true;
                    }

                    @Override
                    public Activity getHostActivity() {
                        return closed;
                    }
                }));
            }
        });
        // Read from Robolectric's shadowed clock, which moves only as the main looper is advanced.
        long start = SystemClock.uptimeMillis();
        Result result = load("rewardvideonormal", false, true);

        assertEquals(90002, result.error.getCode());
        // the load's timeout (15 s or more) runs on the main looper's clock, which did not get there
        assertTrue(SystemClock.uptimeMillis() - start < 15_000);
    }

    @Test
    public void allSourcesFailingGivesTheSourcesError() throws Exception {
        // failFirst = 2 makes the first two requests for this page fail; the test expects that to
        // leave no slot able to serve.
        TestSdk.register("videonormal", 2);
        SceneInfo scene = new SceneInfo();
        scene.setPgtype("videonormal");
        scene.setSlotType(QAZConstants.SLOT_TYPE_INTERSTITIAL);
        final LoadMaterialError[] error = new LoadMaterialError[1];
        QAZMediationManager.getInstance().loadInterstitialMaterial(scene, new AdvMediationListener<com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial>() {
            @Override
            public boolean onLoad(com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial material) {
                return true;
            }

            @Override
            public void onError(LoadMaterialError e) {
                error[0] = e;
            }
        });
        TestSdk.await(() -> error[0] != null);

        assertEquals(90002, error[0].getCode());
    }

    @Test
    public void aMaterialOfAnotherKindIsATypeMismatch() throws Exception {
        // The source hands back a reward-video material while the page is loaded as a feed, which
        // must end in error 8.
        TestSdk.register("bignormal", 0);
        SceneInfo scene = new SceneInfo();
        scene.setPgtype("bignormal");
        scene.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        final LoadMaterialError[] error = new LoadMaterialError[1];
        QAZMediationManager.getInstance().loadEmbeddedMaterial(scene, new AdvMediationListener<IEmbeddedMaterial>() {
            @Override
            public boolean onLoad(IEmbeddedMaterial material) {
                return true;
            }

            @Override
            public void onError(LoadMaterialError e) {
                error[0] = e;
            }
        });
        TestSdk.await(() -> error[0] != null);

        assertEquals(8, error[0].getCode());
    }

    @Test
    public void aPageWithoutConfigGetsNoConfigError() throws Exception {
        TestSdk.start();
        // A page type absent from the app's defaults ends the load with error 2.
        assertEquals(2, load("nosuchpage", false, true).error.getCode());
    }

    @Test
    public void cacheFirstServesTheUnusedAdWithoutANewRequest() throws Exception {
        TestSdk.Source source = TestSdk.register("bigxrfl", 0);
        // use = false leaves the first ad unused for the second cache-first load.
        Result preload = load("bigxrfl", true, false);
        Result second = load("bigxrfl", true, false);

        // One request in total and the very same instance show that the second load came from the
        // cache.
        assertEquals(1, source.requests.size());
        assertTrue(second.material == preload.material);
    }
}
