/*
 * Loads ad materials for one place id and ad type, keeps them in a per-source cache, and reports
 * errors to listeners through posted runnables. load sends a trigger report and then runs
 * loadFromConfig. loadFromConfig refreshes the slot config, checks it, and tries the cache.
 * Otherwise it starts MaterialLoader2 on the fallback slots and MaterialLoader on the primary
 * slots. Results pass through LoadCallback, which stores each material and forwards it. On error,
 * LoadCallback either passes the error on or starts a FallbackLoader. After a used material, it
 * may start a listener-less refill.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.os.Handler;
import android.text.TextUtils;

import com.ralvivo.aaa.core.biz.common.StatsReporter;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.init.SdkInitManager;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.MaterialCache;
import com.ralvivo.aaa.e.mediation.api.MaterialSourceApi;
import com.ads.mediation.config.AdConfig;
import com.ads.mediation.config.MediationFacade;
import com.ads.mediation.config.SlotItem;
import com.ralvivo.aaa.e.mediation.optimize.store.OptimizeDao;
import com.ads.core.sdk.mediation.report.ReportDispatcher;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.ListUtils;
import com.ralvivo.aaa.e.utils.MediationUtils;
import com.ralvivo.aaa.e.utils.SourceKeys;

import java.util.List;

public class MaterialSource<T extends IMaterial> implements MaterialSourceApi<T> {
    public static final int FLAG_SYNC = 1;
    public static final int FLAG_ASYNC = 2;
    public static final int FLAG_PRELOAD = 4;

    /**
     * Chosen once in the constructor from the ad type. It is shared by getCachedMaterial,
     * loadFromConfig and every LoadCallback of this source.
     */
    private MaterialCache<T> cache;
    private String adType;
    private String placeId;
    /**
     * The last slot config loaded. Each refresh passes it back into MediationFacade.loadSlot and
     * overwrites it. LoadCallback.onError reads whatever value is current when the error arrives.
     */
    private AdConfig config;
    private Handler handler;

    /**
     * Static, so it is resolved through CM once for the class. It serves both the main handler and
     * the front-of-queue posts.
     */
    private static IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);

    public MaterialSource(String placeId, String adType) {
        this.placeId = placeId;
        this.adType = adType;
        // The ad type selects the cache. A match with the decrypted constant gets a
        // RecyclingMaterialPool, and every other type gets a SimpleMaterialCache.
        if (TextUtils.equals(adType, StringDecryptor.decrypt(""))) {
            cache = new RecyclingMaterialPool<T>();
        } else {
            cache = new SimpleMaterialCache<T>();
        }
        handler = handlerUtils.mainHandler();
    }

    /**
     * Posts error code 8 to the back of the main handler queue. It is used when the chosen slot's
     * appKey does not match the ad type. A null listener makes it a no-op.
     */
    private void postErrorToHandler(final AdvMediationListener<T> listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(8, StringDecryptor.decrypt(""));
                listener.onError(error);
            }
        });
    }

    /**
     * Posts error code 10 ahead of queued work. The method's own T shadows the class's T, so any
     * listener type is accepted. It is used when the scene's slot type matches the decrypted
     * constant but the config lists no required slots.
     */
    private <T extends IMaterial> void postFrontError(final AdvMediationListener<T> listener) {
        if (listener == null) {
            return;
        }
        handlerUtils.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(10, StringDecryptor.decrypt(""));
                listener.onError(error);
            }
        });
    }

    /**
     * Posts error code 3 ahead of queued work. It is used when both slot lists are empty after the
     * recorded entries are removed.
     */
    private static <T extends IMaterial> void postFrontQueueError(final AdvMediationListener<T> listener) {
        if (listener == null) {
            return;
        }
        handlerUtils.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(3, StringDecryptor.decrypt(""));
                listener.onError(error);
            }
        });
    }

    @Override
    public boolean isConfigReady() {
        // Refreshes the shared config field as a side effect, so later loads and callbacks see
        // this result.
        config = MediationFacade.loadSlot(placeId, adType, config);
        return config.isAvailable();
    }

    @Override
    public T getCachedMaterial(boolean async, SceneInfo sceneInfo) {
        // A material is handed out only when it exists, has not expired and has not been exposed;
        // otherwise the method returns null. A returned material is flagged as coming from the
        // queue, and the scene's extra parameters are copied onto its request context.
        IMaterial material = cache.get();
        IInnerMaterial innerMaterial = (IInnerMaterial) material;
        if (innerMaterial == null || innerMaterial.isExpired() || innerMaterial.isExposed()) {
            material = null;
        } else {
            innerMaterial.setIsFromQueue(true);
            if (innerMaterial.getRequestContext() != null) {
                innerMaterial.getRequestContext().extraData = sceneInfo.getExtraParameter(StringDecryptor.decrypt(""));
                innerMaterial.getRequestContext().extraParam = sceneInfo.getExtraParameter(StringDecryptor.decrypt(""));
            }
        }
        // With auto-cache on and nothing left cached, a load with no listener refills the cache
        // for the next caller.
        if (sceneInfo != null && sceneInfo.isAutoCache() && !cache.hasCached()) {
            // 当前没有缓存, 自动缓存
            load(false, sceneInfo, null);
        }
        return (T) material;
    }

    @Override
    public void load(boolean async, SceneInfo sceneInfo, AdvMediationListener<T> loadListener) {
        // One fresh request id ties together the trigger report, the LoadCallback and the loaders
        // of this load.
        String requestId = SourceKeys.generateRequestId();
        reportRequest(sceneInfo, requestId);
        // A constant false goes into loadFromConfig's async parameter, and this method's async
        // flag goes into alwaysRequest. The same flag becomes LoadCallback's preload value.
        loadFromConfig(false, async, sceneInfo, new LoadCallback<T>(async, sceneInfo, loadListener, requestId), requestId);
    }

    private void reportRequest(SceneInfo sceneInfo, String requestId) {
        RequestContext request = new RequestContext();
        request.requestId = requestId;
        request.pgType = sceneInfo.getPgtype();
        request.slotType = sceneInfo.getSlotType();
        request.extraParam = sceneInfo.getExtraParameter(StringDecryptor.decrypt(""));
        ReportDispatcher.sendTriggerReport(request);
    }

    private void loadFromConfig(boolean async, boolean alwaysRequest, SceneInfo sceneInfo, AdvMediationListener<T> loadListener, String requestId) {
        // A new LoadState for each call. Its loading flag is set whenever this method has already
        // answered the listener, and it is shared with the loaders started below.
        LoadState loadState = new LoadState();

        config = MediationFacade.loadSlot(placeId, adType, config);
        // Runs before the null check below, so it receives whatever loadSlot returned.
        SdkInitManager.initFromConfig(config);
        /**
         *  没有配置
         */
        if (config == null || !config.isAvailable()) {
            postNoConfigError(loadListener);
            return;
        }

        if (StringDecryptor.decrypt("").equals(sceneInfo.getSlotType()) &&!ListUtils.isNotEmpty(config.getRequiredSlots())) {
            postFrontError(loadListener);
            return;
        }

        // Both lists pass through OptimizeDao.removeRecorded before the emptiness test, so
        // whatever that call drops counts as unavailable.
        List<SlotItem> sList = config.getPrimarySlots();
        OptimizeDao.getInstance().removeRecorded(sList);

        List<SlotItem> rList = config.getFallbackSlots();
        OptimizeDao.getInstance().removeRecorded(rList);

        boolean noAvailableAdSlot = (sList == null || sList.isEmpty()) && (rList == null || rList.isEmpty());
        if (noAvailableAdSlot && !loadState.loading.get()) {
            postFrontQueueError(loadListener);
            loadState.loading.set(true);
            return;
        } else if (noAvailableAdSlot) {
            return;
        }
        // The first primary slot wins, and the first fallback slot is used only when the primary
        // list is empty. Only this one slot's appKey is compared with the ad type.
        SlotItem slot = sList == null || sList.isEmpty() ? rList.get(0) : sList.get(0);
        if (!TextUtils.equals(adType, slot.appKey)) {
            postErrorToHandler(loadListener);
            loadState.loading.set(true);
            return;
        }

        String coinRange = config.getCoinRange();
        sceneInfo.setOverTime(config.getOverTime());

        // Captured before any clear, so it reflects the cache as it was when the load started.
        boolean cacheReady = cache.hasCached();

        // If the cache already holds material and async is set, the call ends with no request and
        // no callback. If use-cache-first is off, the cache is emptied. The cache-first check
        // below also requires use-cache-first, so a stale cacheReady is never acted on after a
        // clear.
        if (cacheReady && async) {
            return;
        } else if (!sceneInfo.isUseCacheFirst()) {
            cache.clear();
        }

        // 如果队列中有素材, 就直接用
        if (cacheReady && sceneInfo.isUseCacheFirst() && loadListener != null && !loadState.loading.get()) {
            T material = cache.get();
            IInnerMaterial innerMaterial = (IInnerMaterial) material;
            if (innerMaterial != null) {
                loadState.loading.set(true);
                MediationUtils.applyCachedMaterial(innerMaterial, sceneInfo);
                MediationUtils.deliverFromCache(cache, innerMaterial, loadListener);
                return;
            }
        }

        // Both loaders can start in the same call, the fallback one first. They share the load
        // state, cache, listener and request id.
        if (rList != null && !rList.isEmpty()) {
            MaterialLoader2<T> loader = new MaterialLoader2<T>(sceneInfo, loadState, cache, rList, placeId, sList, loadListener, requestId, config.getRequestNum());
            loader.load();
        }

        if (sList != null && !sList.isEmpty()) {
            // For example, with everyNth 3 and seven slots, indices 0, 3 and 6 get fromCache set.
            markEveryNth(sList);
            int everyNth = config.getEveryNth();
            MaterialLoader<T> loader = new MaterialLoader<T>(async, sceneInfo, alwaysRequest, loadState, cache, sList, loadListener, requestId, coinRange, everyNth);
            loader.load();
        }

    }

    /**
     * Posts error code 2 ahead of queued work when the config is missing or unavailable.
     */
    private static <T extends IMaterial> void postNoConfigError(final AdvMediationListener<T> loadListener) {
        if (loadListener == null) {
            return;
        }
        handlerUtils.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(2, StringDecryptor.decrypt(""));
                loadListener.onError(error);
            }
        });
    }

    /**
     * everyNth must be positive, because zero makes the modulo throw ArithmeticException. The
     * flags are set on the config's own SlotItem objects, so they stay set across calls.
     */
    private void markEveryNth(List<SlotItem> list) {
        int size = list.size();
        if (size > 0) {
            int everyNth = config.getEveryNth();
            for (int nth = 0; nth < size; nth++) {
                if (nth % everyNth == 0) {
                    list.get(nth).fromCache = true;
                }
            }
        }
    }

    /**
     * A non-static inner class, so it reads the enclosing source's current config and cache. Its T
     * shadows the outer type parameter.
     */
    class LoadCallback<T> implements AdvMediationListener<T> {

        private boolean preload;
        private SceneInfo sceneInfo;
        private AdvMediationListener listener;
        private String requestId;

        public LoadCallback(boolean preload, SceneInfo sceneInfo, AdvMediationListener<T> listener, String requestId) {
            this.preload = preload;
            this.sceneInfo = sceneInfo;
            this.listener = listener;
            this.requestId = requestId;
        }

        @Override
        public void onError(LoadMaterialError error) {
            // With no config or no fallback config, the error goes straight to the listener.
            // Otherwise the listener is handed to a FallbackLoader with a new request id and a
            // fresh LoadState, and it does not receive this error here. The last argument is true
            // only for error code 11.
            if (config == null || config.getFallbackConfig() == null) {
                if (listener != null) {
                    listener.onError(error);
                }
                return;
            }
            String requestId = SourceKeys.generateRequestId();
            FallbackLoader loader = new FallbackLoader<>(sceneInfo, new LoadState(), config.getFallbackConfig(), requestId, listener, config.getCoinRange(), error.getCode() == 11);
            loader.load();
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean onLoad(T material) {
            // Each loaded material is stored under this request id before the listener is
            // consulted, even when no listener exists.
            cache.store(requestId, (IMaterial) material);
            if (listener == null) {
                return false;
            }
            // Only a RuntimeException from the stats report is swallowed, so reporting never
            // changes the returned value.
            boolean used = listener.onLoad(material);
            try {
                CM.use(StatsReporter.class).report(requestId);
            } catch (RuntimeException ignore) {
            }
            if (used) {
                cache.onMaterialUsed((IMaterial) material, sceneInfo.getSlotType());
                // A refill gets its own request id and trigger report. It marks the scene as
                // preload and reloads with async true, this callback's preload flag as
                // alwaysRequest, and no listener.
                if (material != null && sceneInfo.isAutoCache() && !cache.hasCached()) {
                    String requestId = SourceKeys.generateRequestId();
                    reportRequest(sceneInfo, requestId);
                    sceneInfo.setPreload(true);
                    loadFromConfig(true, preload, sceneInfo, null, requestId);
                }
            }
            return used;
        }
    }
}
