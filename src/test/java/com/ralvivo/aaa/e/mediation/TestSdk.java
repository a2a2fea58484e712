package com.ralvivo.aaa.e.mediation;


import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.core.source.yky.RewardVideoLoader;
import com.ralvivo.aaa.core.source.yky.SplashLoaderFactory;
import com.ralvivo.aaa.e.components.CM;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.testing.TestBackend;
import com.ads.mediation.config.MediationFacade;
import com.ralvivo.aaa.e.init.SdkInitManager;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.BaseRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.SourceKeys;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Starts the SDK once per sandbox through the app's own start (BaseApplication, then
 * AppInitializer.initOptional once the privacy policy is agreed) and registers a test source under
 * the key the registrars use.
 */
public final class TestSdk {

    /** Answers each request by the test's rule; records the requests of one page type. */
    public static class Source implements MaterialLoader<BaseRewardVideoMaterial> {
        public final List<RequestContext> requests = Collections.synchronizedList(new ArrayList<RequestContext>());
        private final String pgtype;
        private final int failFirst;

        public Source(String pgtype, int failFirst) {
            this.pgtype = pgtype;
            this.failFirst = failFirst;
        }

        @Override
        public void load(Context context, RequestContext rc, LoadCallback<BaseRewardVideoMaterial> callback) {
            if (!pgtype.equals(rc.pgType)) {
                callback.onError(new LoadMaterialError(3, "other test"));
                return;
            }
            requests.add(rc);
            if (requests.size() <= failFirst) {
                callback.onError(new LoadMaterialError(90001, "no fill"));
            } else {
                callback.onLoaded(Collections.singletonList(material(rc.unitId)));
            }
        }
    }

    public static void start() {
        if (QAZMediationManager.getInstance() == null) {
            // the app's start once the user agreed to the privacy policy (PrivacyPermissionHelper)
            TestBackend.start();
            PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
            AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        }
        // The first load inits the ad networks its slots name, and they register their sources;
        // done here first so that a test's own source, registered after, is the one used.
        SdkInitManager.initFromConfig(MediationFacade.loadSlot("open", QAZConstants.SLOT_TYPE_SPLASH, null));
    }

    /** Puts back the sources the YKY initializer registered (it registers once per process). */
    public static void restore() {
        QAZMediationManager.getInstance().putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_YKY,
                QAZConstants.SLOT_TYPE_REWARD_VIDEO, QAZConstants.CATEGORY_REWARD_VIDEO), new RewardVideoLoader());
        QAZMediationManager.getInstance().putSplashTableCreator(QAZConstants.PLATFORM_YKY, new SplashLoaderFactory());
    }

    public static Source register(String pgtype, int failFirst) {
        start();
        Source source = new Source(pgtype, failFirst);
        QAZMediationManager.getInstance().putNativeSource(SourceKeys.build(QAZConstants.PLATFORM_CSJ,
                QAZConstants.SLOT_TYPE_REWARD_VIDEO, QAZConstants.CATEGORY_REWARD_VIDEO2), source);
        return source;
    }

    /** Points the SDK's server URLs at the backend stand-in, as the app's UrlsProvider does. */
    public static BackendServer backend() {
        start();
        final BackendServer server = TestBackend.start();
        final Map<String, String> paths = new HashMap<>();
        paths.put("pollingUrl", "/advertisement-cloud-api/data/adv.data");
        paths.put("extInfoUrl", "/app-fix/adv/advFix.data");
        paths.put("sdkRequestReportUrl", "/apppubliclogs/sdknewrequest");
        paths.put("sdkReturnReportUrl", "/apppubliclogs/sdkreturn");
        paths.put("triggerReportUrl", "/apppubliclogs/sdktrigger");
        paths.put("sdkShowReportUrl", "/apppubliclogs/sdkshow");
        paths.put("sdkClickReportUrl", "/apppubliclogs/sdkclick");
        paths.put("finalPlayUrl", "/apppubliclogs/sdkfinalplay");
        paths.put("sdkCommonReportUrl", "/apppubliclogs/sdkreport");
        CM.register(IUrlsProvider.class, (IUrlsProvider) Proxy.newProxyInstance(IUrlsProvider.class.getClassLoader(),
                new Class[]{IUrlsProvider.class}, (proxy, method, args) -> paths.containsKey(method.getName())
                        ? server.url() + paths.get(method.getName()) : ""));
        return server;
    }

    @SuppressWarnings("unchecked")
    public static int reports(BackendServer server, String name) {
        Map<String, Integer> reports = (Map<String, Integer>) server.state.get("ad_reports");
        synchronized (reports) {
            Integer count = reports.get("/apppubliclogs/" + name);
            return count == null ? 0 : count;
        }
    }

    public static BaseRewardVideoMaterial material(String title) {
        return new BaseRewardVideoMaterial(data(title)) {
        };
    }

    public static AdData data(final String title) {
        return (AdData) Proxy.newProxyInstance(AdData.class.getClassLoader(), new Class[]{AdData.class},
                (proxy, method, args) -> method.getName().equals("getTitle") ? title : zero(method.getReturnType()));
    }

    /** Runs the main looper until the condition holds (loads run on worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(5);
        }
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        return null;
    }

    private TestSdk() {
    }
}
