/*
 * Sends one ad-slot request out to every configured source and reports a single outcome to the
 * listener. load queues sendRequests as a task; sendRequests builds a RequestContext for each
 * SlotItem, sends a request report, and starts that source's MaterialLoader with its own
 * LoadResultCallback. All callbacks share the LoadState, the material pool and the softReferences
 * stack, and returned materials at or above the price threshold enter the pool. In a first batch
 * the listener is told once, by the last answering source or by the timeout, whichever flips
 * loadState.loading first. The winner delivers a pooled material or an error.
 */
package com.ralvivo.aaa.e.mediation.source;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.adapter.AdapterManager;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialCache;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ads.mediation.config.SlotItem;
import com.ads.mediation.optimize.OptimizeStrategy;
import com.ads.core.sdk.mediation.report.DownloadReportListener;
import com.ads.core.sdk.mediation.report.ReportDispatcher;
import com.ralvivo.aaa.e.thread.ITask;
import com.ralvivo.aaa.e.thread.ITaskQueue;
import com.ralvivo.aaa.e.thread.Priority;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.MediationUtils;
import com.ralvivo.aaa.e.utils.SourceKeys;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

public class MaterialLoader2<T extends IMaterial> {
    private static IStringUtils stringUtils = CM.use(IStringUtils.class);
    public static IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);
    /**
     * Each callback pushes bidding materials that arrive before the result is reported. The
     * constructor hands the stack to the pool under slotId via bindReferences.
     */
    public Stack<SoftReference<T>> softReferences = new Stack<>();
    private final LoadState loadState;
    private final MaterialCache<T> materialPool;
    private List<SlotItem> configs;
    private final SceneInfo sceneInfo;
    private String slotId;
    private List<SlotItem> fallbackConfigs;
    private AdvMediationListener listener;
    private String requestId;
    private int requestIndex;
    private boolean isFirstBatch;

    public MaterialLoader2(SceneInfo sceneInfo, LoadState loadState, MaterialCache<T> materialPool, List<SlotItem> configs, String slotId, List<SlotItem> fallbackConfigs, AdvMediationListener listener, String requestId, int requestIndex) {
        this.sceneInfo = sceneInfo;
        this.materialPool = materialPool;
        this.configs = configs;
        this.slotId = slotId;
        this.loadState = loadState;
        this.fallbackConfigs = fallbackConfigs;
        this.listener = listener;
        this.requestId = requestId;
        this.requestIndex = requestIndex;
        // A null or empty fallbackConfigs gives true. With even one fallback item the value is
        // false, so this loader's callbacks never count toward pendingCount, never notify, and no
        // timeout is scheduled.
        this.isFirstBatch = fallbackConfigs == null || fallbackConfigs.isEmpty();
        materialPool.bindReferences(slotId, softReferences);
    }

    /**
     * The compareAndSet lets only one of the timeout and the last callback report. It claims the
     * flag before the listener check, so with a null listener the timeout still stops any later
     * callback from notifying.
     */
    private void onLoadTimeout() {
        if (loadState.loading.compareAndSet(false, true)) {
            if (listener == null) {
                return;
            }
            // Whatever material the pool holds by now is delivered; if the pool is empty, an error
            // with code 4 is sent.
            IInnerMaterial material = (IInnerMaterial) materialPool.get();
            if (material != null) {
                MediationUtils.bindSceneInfo(material, sceneInfo);
                MediationUtils.notifySuccess(materialPool, material, listener);
            } else {
                MediationUtils.notifyFailure(4, StringDecryptor.decrypt(""), listener);
            }
        }
    }

    private void sendRequests() {
        AtomicInteger completedCount = new AtomicInteger(0);
        // All loads start inside this loop without waiting on each other. Each gets its own
        // RequestContext, but they share completedCount and loadState.
        for (SlotItem config : configs) {
            RequestContext requestContext = new RequestContext();
            requestContext.batch = SourceKeys.nextBatch();
            requestContext.name = config.name;
            requestContext.adId = config.adId;
            requestContext.unitId = config.unitId;
            requestContext.weight = config.weight;
            requestContext.reportPgtype = sceneInfo.getPgtype();
            // requestTime is taken per source just before its report and load, and the callbacks
            // later set responseTime on the same context.
            requestContext.requestTime = System.currentTimeMillis();
            requestContext.requestStatus = 0;
            requestContext.pgtype = sceneInfo.getPgtype();
            requestContext.appKey = config.appKey;
            requestContext.secret = config.secret;
            requestContext.slotWidth = sceneInfo.getSlotWidth();
            requestContext.slotHeight = sceneInfo.getSlotHeight();
            requestContext.sceneExtra = sceneInfo.getExtraParameter(StringDecryptor.decrypt(""));
            requestContext.sceneExtraData = sceneInfo.getExtraParameter(StringDecryptor.decrypt(""));
            requestContext.resumeState = CM.use(IActivityLifecycleObservable.class).isMainAppResumeFromBackground() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
            requestContext.orientation = sceneInfo.getOrientation();
            requestContext.sceneFlag = StringDecryptor.decrypt("").equals(sceneInfo.getExtraParameter(StringDecryptor.decrypt("")));
            requestContext.sourceName = config.sourceName;
            requestContext.sourceTag = config.sourceTag;
            requestContext.sourceType = config.sourceType;
            requestContext.sourceLabel = config.sourceLabel;
            requestContext.slotId = slotId;
            // biddingprice starts as config.priority. In onSuccess it is overwritten with the
            // parsed ECPM level of each returned material.
            requestContext.biddingprice = config.priority;
            requestContext.hashedKey = config.hashedKey;
            requestContext.sourceKey = config.sourceKey;
            requestContext.preload = sceneInfo.isPreload();
            requestContext.requestId = requestId;
            requestContext.optimizeStrategy = new OptimizeStrategy(config.unitId, config.requestNum, config.timeoutMs, config.extraInfo, config.payload);
            requestContext.optimizeEnabled = true;
            // The chained assignment gives all six id fields the unitId, which replaces the slotId
            // stored a few lines above.
            requestContext.codeId = requestContext.posId = requestContext.positionId = requestContext.sourcePosId = requestContext.slotId = requestContext.placementId = config.unitId;
            ReportDispatcher.sendRequestReport(requestContext);
            // The loader is looked up by the config's hash. The callback receives configs.size()
            // as its expected count and requestIndex as its minPrice threshold.
            MaterialLoader loader = AdapterManager.getInstance().getLoader(config.computeHash());
            LoadResultCallback<T> callback = new LoadResultCallback<>(requestContext,loadState,materialPool,sceneInfo,isFirstBatch, listener, completedCount, configs.size(), requestIndex, softReferences); /*对应广告源返回,做广告源数据的处理*/
            // load returns before any result; the outcome arrives later through the callback.
            loader.load(CoreShadow.getInstance().getContext(), requestContext, callback);
        }
        if (isFirstBatch) {
            // 30000 ms when the slot type equals a decrypted constant, otherwise 15000 ms.
            long timeout = StringDecryptor.decrypt("").equals(sceneInfo.getSlotType())?30000L:15000L;
            // The timeout fires even after every source has answered; by then loading is already
            // true and onLoadTimeout does nothing.
            handlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadTimeout();
                }
            }, timeout);
        }
    }

    /**
     * Requests go out from the task queue at IMMEDIATE priority rather than on the caller's
     * thread, so load returns at once.
     */
    public void load() {
        taskQueue.enqueue(new ITask() {

            @Override
            public String name() {
                return StringDecryptor.decrypt("");
            }

            @Override
            public Priority priority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public void run() {
                sendRequests();
            }
        });
    }

    /**
     * One callback per source request. It tags and filters the returned materials, reports the
     * response, and joins the shared count that decides who notifies the listener.
     */
    private static class LoadResultCallback<T extends IMaterial> implements LoadCallback<T> {
        private final RequestContext requestContext;
        private final MaterialCache<T> materialPool;
        private final LoadState loadState;
        private SceneInfo sceneInfo;
        private boolean isFirstBatch;
        private AdvMediationListener listener;
        private AtomicInteger completedCounter;
        private int expectedCount;
        private int minPrice;
        private Stack<SoftReference<T>> softReferences;


        public LoadResultCallback(RequestContext requestContext, LoadState loadState,MaterialCache<T> materialPool, SceneInfo sceneInfo,boolean isFirstBatch, AdvMediationListener listener, AtomicInteger completedCounter, int expectedCount, int minPrice, Stack<SoftReference<T>> softReferences) {
            this.requestContext = requestContext;
            this.materialPool = materialPool;
            this.loadState = loadState;
            this.sceneInfo = sceneInfo;
            this.isFirstBatch = isFirstBatch;
            this.listener = listener;
            this.completedCounter = completedCounter;
            this.expectedCount = expectedCount;
            this.minPrice = minPrice;
            this.softReferences = softReferences;
        }

        /**
         * 广告请求成功
         *
         * @param list 广告返回
         */
        @Override
        public void onSuccess(List<T> list) {
            // A null or empty list takes the error path with code 6, so it still fills the
            // response fields and still counts toward pendingCount.
            if (list == null || list.isEmpty()) {
                onError(new LoadMaterialError(6, StringDecryptor.decrypt("")));
                return;
            }

            requestContext.responseTime = System.currentTimeMillis();
            requestContext.materialCount = list.size();
            requestContext.resultState = StringDecryptor.decrypt(!loadState.loading.get() ? "" : "");
            StringBuilder sb = new StringBuilder();
            String split = StringDecryptor.decrypt("");
            for (T material : list) {
                // Every returned material must implement IInnerMaterial, or this cast throws.
                IInnerMaterial innerMaterial = (IInnerMaterial) material;
                String biddingPriceStr = innerMaterial.getECPMLevel();
                sb.append(biddingPriceStr);
                sb.append(split);
                // All materials share this one requestContext, so adPlayableType and biddingprice
                // end up holding the last material's values.
                requestContext.adPlayableType = innerMaterial.getAdPlayableType();
                int materialBiddingPrice = parseBiddingPrice(biddingPriceStr);
                requestContext.biddingprice = (materialBiddingPrice);
                innerMaterial.setRequestContext(requestContext);
                // The same DownloadReportListener is both stored on the material and registered
                // for its download events.
                if (innerMaterial.isDownload()) {
                    DownloadReportListener downloadReportListener = new DownloadReportListener(innerMaterial);
                    innerMaterial.setReportDownloadListener(downloadReportListener);
                    /*绑定下载事件*/
                    innerMaterial.registerDownloadListener(downloadReportListener);
                }
                // A material at or above minPrice is kept. One below it gets a loss notification
                // with reason 1 and sets lossReported, which later turns an empty-pool failure
                // into code 11.
                if (materialBiddingPrice >= minPrice) {
                    if (MediationUtils.isBidding(requestContext)) {
                        // A bidding material that arrives after the result was reported gets a
                        // loss notification with reason 2. An earlier one is remembered in
                        // softReferences.
                        if (loadState.loading.get()) {
                            innerMaterial.sendLossNotification(2);
                        } else {
                            softReferences.add(new SoftReference<>(material));
                        }
                    }

                    // 已回调结果且允许移除的素材不再放入池中
                    if (!innerMaterial.isAllowRemove() || !loadState.loading.get()) {
                        // So a late, removable bidding material gets a loss notice and stays out
                        // of the pool, while a late, non-removable one is still pooled.
                        materialPool.add(material);
                    }
                } else {
                    loadState.lossReported.set(true);
                    innerMaterial.sendLossNotification(1);
                }
            }
            // 拼接各素材的 ECPM 等级，去掉末尾分隔符
            String biddingPrice = sb.toString();
            // With levels "a" and "b" and separator s, the builder holds "asbs", and cutting at
            // the last s leaves "asb".
            if (biddingPrice.length() > 0 && biddingPrice.contains(split)) {
                requestContext.ecpmLevels = (biddingPrice.substring(0, biddingPrice.lastIndexOf(split)));
            }
            ReportDispatcher.sendReturnReport(requestContext, list);  /*上报聚合*/
            /*处理广告返回结果*/
            if (shouldNotify()) {
                // A null error means dispatchError falls back to code 7 only when the pool is
                // empty and no price loss was recorded.
                notifyFailure(null);
            }
        }

        /**
         * 广告请求失败，处理广告异常情况
         *
         * @param e 错误码
         */
        @Override
        public void onError(LoadMaterialError e) {
            // Failures fill in the same timing and result fields as successes before the return
            // report and the count.
            requestContext.responseTime = System.currentTimeMillis();
            requestContext.materialCount = 0;
            requestContext.errorCode = e.getCode();
            requestContext.errorMessage = e.getMessage();
            requestContext.resultState = StringDecryptor.decrypt(!loadState.loading.get() ? "" : "");
            ReportDispatcher.sendReturnReport(requestContext, null);  /*上报聚合*/
            if (shouldNotify()) {
                notifyFailure(e);
            }
        }

        /**
         * "35" gives 35. A result of 0 or less, including the fallback 0 passed to intValue,
         * becomes 1, so every material is priced at least 1.
         */
        private int parseBiddingPrice(String biddingPriceRaw) {
            int price = stringUtils.intValue(biddingPriceRaw, 0);
            if (price <= 0) {
                price = 1;
            }
            return price;
        }

        /**
         * 判断是否需要将结果回调给上层
         */
        private boolean shouldNotify() {
            // The order matters. pendingCount is incremented only in a first batch, because &&
            // stops early, and only the answer that brings it exactly to expectedCount goes on.
            // The listener check comes before compareAndSet, so a missing listener never claims
            // the flag. With 3 configs, only the third answer can notify, and only if the timeout
            // has not fired.
            return isFirstBatch && loadState.pendingCount.incrementAndGet() == expectedCount && listener != null && loadState.loading.compareAndSet(false, true);
        }


        /**
         * 广告返回结果处理
         *
         * @param e 错误码
         */
        private void notifyFailure(LoadMaterialError e) {

            // Both the success and failure paths end here; dispatchError decides between them by
            // what the pool holds.
            dispatchError(e, listener);
        }

        /**
         * 池中有素材时回调素材，否则分发错误回调
         *
         * @param e        错误码
         * @param listener 广告监听
         */
        private void dispatchError(LoadMaterialError e, AdvMediationListener<T> listener) {
            // A pooled material wins over any error, even one from this source, because the pool
            // is shared with every other source's callback.
            IInnerMaterial material = (IInnerMaterial) materialPool.get();
            if (material != null) {
                MediationUtils.bindSceneInfo(material, sceneInfo);
                MediationUtils.notifySuccess(materialPool, material, listener);
            } else {
                // The error is chosen in this order: any recorded price loss gives code 11 and
                // replaces the source's error; otherwise the given error is kept; with no error at
                // all, code 7 is used.
                if (loadState.lossReported.get()) {
                    e = new LoadMaterialError(11, StringDecryptor.decrypt(""));
                } else if (e == null) {
                    e = new LoadMaterialError(7, StringDecryptor.decrypt(""));
                }
                MediationUtils.notifyError(e, listener);
            }
        }
    }

}
