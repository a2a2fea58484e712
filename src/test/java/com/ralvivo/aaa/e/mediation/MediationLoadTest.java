package com.ralvivo.aaa.e.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mediation load path: config from the app's slot defaults, the waterfall over the configured
 * sources, the ad-unit id each source reads, the cache and the error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationLoadTest {

    @After
    public void tearDown() {
        TestSdk.restore();
    }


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
            return use;
        }

        @Override
        public void onError(LoadMaterialError e) {
            error = e;
        }

        boolean done() {
            return material != null || error != null;
        }
    }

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
        TestSdk.Source source = TestSdk.register("rewardvideonormal", 0);
        Result result = load("rewardvideonormal", false, true);

        assertNull(result.error);
        assertEquals("946536733", result.material.getTitle());
        RequestContext rc = source.requests.get(0);
        for (String id : new String[]{rc.unitId, rc.codeId, rc.posId, rc.positionId, rc.sourcePosId, rc.slotId, rc.placementId}) {
            assertEquals("946536733", id);
        }
        assertTrue(rc.requestId != null && !rc.requestId.isEmpty());
    }

    @Test
    public void requestReturnAndShowAreReportedToTheServer() throws Exception {
        backend.BackendServer server = TestSdk.backend();
        TestSdk.register("rewardvideonormal", 0);
        int requests = TestSdk.reports(server, "sdknewrequest");
        int shows = TestSdk.reports(server, "sdkshow");
        Result result = load("rewardvideonormal", false, true);
        ((com.ralvivo.aaa.e.mediation.source.Material) result.material).increaseExposedCount();

        TestSdk.await(() -> TestSdk.reports(server, "sdknewrequest") > requests
                && TestSdk.reports(server, "sdkreturn") > 0 && TestSdk.reports(server, "sdkshow") > shows);
    }

    @Test
    public void aFailingSourceFallsThroughToTheNext() throws Exception {
        TestSdk.register("rewardvideoxrfl", 1);
        Result result = load("rewardvideoxrfl", false, true);

        assertEquals("1052021006981200", result.material.getTitle());
    }

    @Test
    public void allSourcesFailingGivesTheSourcesError() throws Exception {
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
        assertEquals(2, load("nosuchpage", false, true).error.getCode());
    }

    @Test
    public void cacheFirstServesTheUnusedAdWithoutANewRequest() throws Exception {
        TestSdk.Source source = TestSdk.register("bigxrfl", 0);
        Result preload = load("bigxrfl", true, false);
        Result second = load("bigxrfl", true, false);

        assertEquals(1, source.requests.size());
        assertTrue(second.material == preload.material);
    }
}
