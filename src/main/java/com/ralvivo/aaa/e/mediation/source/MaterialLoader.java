/*
 * Runs a waterfall of ad-source requests for one placement and delivers a single result to the
 * mediation listener. load queues startRequests, which walks the slot configs in order. It may
 * short-circuit with a pooled material whose bid beats the slot priority, and otherwise fires one
 * SDK request per slot, pausing at cache-flagged slots until earlier requests settle or a timeout
 * passes. Callbacks share a state array, a pool and counters. The first path to set the group's
 * loading flag delivers a material or an error and cancels the remaining requests; a delayed timer
 * delivers from the pool otherwise.
 */
package com.ralvivo.aaa.e.mediation.source;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.core.ICoreShadow;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialCache;
import com.ralvivo.aaa.e.mediation.api.SourceLoader;
import com.ralvivo.aaa.e.mediation.adapter.AdapterManager;
import com.ads.mediation.config.SlotItem;
import com.ads.mediation.optimize.OptimizeStrategy;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ads.core.sdk.mediation.report.DownloadReportListener;
import com.ads.core.sdk.mediation.report.ReportDispatcher;
import com.ralvivo.aaa.e.thread.ITask;
import com.ralvivo.aaa.e.thread.ITaskQueue;
import com.ralvivo.aaa.e.thread.Priority;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.MediationUtils;
import com.ralvivo.aaa.e.utils.SourceKeys;

import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MaterialLoader<T extends IMaterial> {
    // Per-slot states kept in the shared array; a new array starts every slot at STATE_IDLE (0).
    // STATE_FAILED is the smallest value, so n states sum to -2 × n only when all n failed, which
    // the group checks rely on.
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = -1;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = -2;

    // When true, a success still sets the loading flag and cancels the remaining slots, but finish
    // does not deliver to the listener.
    private final boolean bidding;
    private final SceneInfo sceneInfo;
    private final boolean autoLoad;
    // Its loading flag is the single gate that lets only one path deliver; lossReported switches
    // the error code to 11.
    private final LoadState groupState;
    private final MaterialCache<T> materialPool;
    private List<SlotItem> configs;
    private AdvMediationListener listener;
    private String placementId;
    // Passed on as the fixed block size for the callbacks' group checks, not as a slot position.
    private int index;
    private String tag;

    private static IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
    private static IStringUtils stringUtils = CM.use(IStringUtils.class);
    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    public MaterialLoader(boolean bidding, SceneInfo sceneInfo, boolean autoLoad,
                          LoadState groupState, MaterialCache<T> materialPool,
                          List<SlotItem> configs, AdvMediationListener listener,
                          String placementId, String tag, int index) {
        this.bidding = bidding;
        this.sceneInfo = sceneInfo;
        this.autoLoad = autoLoad;
        this.groupState = groupState;
        this.materialPool = materialPool;
        this.configs = configs;
        this.listener = listener;
        this.placementId = placementId;
        this.tag = tag;
        this.index = index;
    }

    // Runs on the task queue thread and may block there at cache-flagged slots.
    private void startRequests() {
        RequestGroup requestGroup = new RequestGroup();

        // Maximum wait in milliseconds before each cache-flagged slot.
        long skipCacheTimeout = sceneInfo.getOverTime();

        //整体的超时时间
        long allTimeout = StringDecryptor.decrypt("").equals(sceneInfo.getSlotType()) ? 30 * 1000 : 15 * 1000;

        // The overall deadline is 30 s for one particular slot type and 15 s for all others. After
        // it, the pool is delivered unless loading has already been set.
        handlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                deliverCached(MaterialLoader.this.listener);
            }
        }, allTimeout);

        // Shared by all callbacks, which append each failing source's name and message for the
        // final error text.
        final StringBuilder errors = new StringBuilder();

        final int slotCount = this.configs.size();

        //所有加载任务状态
        int[] states = new int[slotCount];
        //加载任务组
        requestGroup.states = states;
        // Here index is still the constructor field and becomes the block size; the local index
        // declared next shadows it for the rest of the method.
        requestGroup.groupSize = index;

        int index = -1, groupIndex = 0;
        for (SlotItem slot : this.configs) {
            // A cache-flagged slot starts a new group. The loop waits until the last outstanding
            // request releases the semaphore or skipCacheTimeout elapses; an interrupt only ends
            // the wait early.
            if (slot.fromCache) {
                //等待前面的请求结束或超时
                try {
                    requestGroup.semaphore.tryAcquire(skipCacheTimeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                groupIndex++;
            }
            // Local 0-based slot position, used for the state array and passed to the callback.
            index++;

            // Incremented for every visited slot; only the skip path below undoes it without a
            // callback.
            requestGroup.pending.incrementAndGet();
            // Set by a callback that has delivered, so no further requests are issued.
            if (requestGroup.cancelled.get()) {
                return;
            }

            if (this.materialPool.isFull() && this.groupState.loading.get()) {
                return;
            }
            // Before anything is delivered, the best pooled material is compared with this slot's
            // priority. Example: a pooled bid of 500 against priority 300 is put back and the
            // request skipped on a normal slot, but delivered at once on a cache-flagged slot;
            // against priority 800 it is put back and the slot is requested.
            if (!this.groupState.loading.get() && null != this.listener) {
                IInnerMaterial material = null;
                IInnerMaterial first = (IInnerMaterial) this.materialPool.get();
                if (null != first) {
                    // Materials from callbacks carry their slot's priority as biddingprice; a
                    // material without a request context counts as 0.
                    int biddingPrice = first.getRequestContext() != null
                            ? first.getRequestContext().biddingprice
                            : 0;
                    if (biddingPrice >= slot.priority) {
                        if (!slot.fromCache) {
                            ((MaterialCache) this.materialPool).add((IMaterial) first);
                            // A skipped slot counts as finished without a request, and its state
                            // stays idle.
                            requestGroup.pending.decrementAndGet();
                            requestGroup.finished.incrementAndGet();
                            continue;
                        } else {
                            material = first;
                        }
                    } else {
                        ((MaterialCache) this.materialPool).add((IMaterial) first);
                    }
                }

                if (null != material) {
                    // Marks the group delivered before handing the material over, then stops the
                    // loop.
                    this.groupState.loading.set(true);
                    MediationUtils.attachScene(material, this.sceneInfo);
                    MediationUtils.deliver(this.materialPool, first, this.listener);
                    return;
                }
            }

            RequestContext requestContext = new RequestContext();
            // Each request gets a fresh batch id; every other field is copied from the slot or the
            // scene, so callbacks and reports work from this one record.
            requestContext.batch = SourceKeys.nextBatch();
            requestContext.name = slot.name;
            requestContext.adId = slot.adId;
            requestContext.unitId = slot.unitId;
            requestContext.weight = slot.weight;
            requestContext.pgType = sceneInfo.getPgtype();
            requestContext.startTime = System.currentTimeMillis();
            requestContext.groupIndex = groupIndex;
            requestContext.pgTypeCode = sceneInfo.getPgtype();
            requestContext.appKey = slot.appKey;
            requestContext.secret = slot.secret;
            requestContext.slotWidth = sceneInfo.getSlotWidth();
            requestContext.slotHeight = sceneInfo.getSlotHeight();
            requestContext.extraInfo = sceneInfo.getExtraParameter(StringDecryptor.decrypt(""));
            // Launch type is one of two fixed values, chosen by whether the host app is resuming
            // from background.
            requestContext.launchType = CM.use(IActivityLifecycleObservable.class).isMainAppResumeFromBackground()
                    ? StringDecryptor.decrypt("")
                    : StringDecryptor.decrypt("");
            requestContext.orientation = sceneInfo.getOrientation();
            requestContext.hasNoExtra = StringDecryptor.decrypt("").equals(sceneInfo.getExtraParameter(StringDecryptor.decrypt("")));
            requestContext.sourceName = slot.sourceName;
            requestContext.sourceTag = slot.sourceTag;
            requestContext.sourceType = slot.sourceType;
            requestContext.sourceLabel = slot.sourceLabel;
            requestContext.requestId = this.placementId;
            // This stored price is what the short-circuit check above later compares against.
            requestContext.biddingprice = slot.priority;
            requestContext.extraParameter = sceneInfo.getExtraParameter(StringDecryptor.decrypt(""));
            requestContext.hashedKey = slot.hashedKey;
            requestContext.sourceKey = slot.sourceKey;
            requestContext.preload = sceneInfo.isPreload();
            requestContext.tag = this.tag;
            requestContext.optimizeStrategy = new OptimizeStrategy(slot.unitId, slot.requestNum, slot.timeoutMs, slot.extraInfo, slot.payload);

            // All six id aliases carry the slot's unit id.
            requestContext.codeId = requestContext.posId = requestContext.positionId = requestContext.sourcePosId = requestContext.slotId = requestContext.placementId = slot.unitId;
            // The request report is sent before the SDK call, so it comes before the return report
            // that the callback sends.
            ReportDispatcher.sendRequestReport(requestContext);

            // Marked before load so that a callback, even one invoked during load, overwrites it
            // with the final state rather than the reverse.
            states[index] = STATE_PENDING;

            //这里调用SDK发起请求
            SourceLoader loader = AdapterManager.getInstance().getLoader(slot.computeHash());
            RequestCallback callback = new RequestCallback<T>(bidding, requestContext, this.groupState, requestGroup, slotCount,
                    errors, this.listener, materialPool, index);
            loader.load(CoreShadow.getInstance().getContext(), requestContext, callback);
        }
    }

    // Returns immediately; startRequests runs later on the task queue at immediate priority.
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
                MaterialLoader.this.startRequests();
            }
        });
    }

    // Timeout path, which acts only if no other path has set loading. It sets the flag even when
    // the listener is null, which then stops later deliveries. With an empty pool the listener
    // gets error code 4.
    private void deliverCached(AdvMediationListener<T> listener) {
        if (!this.groupState.loading.compareAndSet(false, true)) {
            return;
        }
        if (null == listener) {
            return;
        }
        IInnerMaterial material = (IInnerMaterial) this.materialPool.get();
        if (null != material) {
            MediationUtils.attachScene(material, this.sceneInfo);
            MediationUtils.deliver(this.materialPool, material, listener);
        } else {
            MediationUtils.deliverError(4, StringDecryptor.decrypt(""), listener);
        }
    }

    // Receives one slot's SDK result, records it in the shared state, reports it, and decides
    // whether the whole load can be delivered.
    private static class RequestCallback<T extends IMaterial> implements LoadCallback<T> {
        private final RequestContext requestContext;
        private final LoadState groupState;
        private final RequestGroup sharedState;
        private final int totalCount;
        private boolean bidding;
        private final StringBuilder errorMessages;
        private final AdvMediationListener<T> resultListener;
        private final MaterialCache<T> materialPool;
        private int index;
        private int[] states;
        /**
         * Stays -1 without a state array, which makes both group checks return false.
         */
        private int slotCount = -1;
        private int groupSize;
        private ICoreShadow coreShadow = CoreShadow.getInstance();

        public RequestCallback(boolean bidding, RequestContext requestContext,
                               LoadState groupState, RequestGroup sharedState, int totalCount,
                               StringBuilder errorMessages, AdvMediationListener<T> resultListener,
                               MaterialCache<T> materialPool, int index) {
            this.bidding = bidding;
            this.requestContext = requestContext;
            this.groupState = groupState;
            this.sharedState = sharedState;
            this.totalCount = totalCount;
            this.errorMessages = errorMessages;
            this.resultListener = resultListener;
            this.materialPool = materialPool;
            this.index = index;
            this.states = this.sharedState.states;
            this.groupSize = this.sharedState.groupSize;
            if (this.states != null) {
                this.slotCount = this.states.length;
            }
        }

        /**
         * 缓存池满时：本组前面的都失败，或后面的组还有未成功的；缓存池未满时：所有请求都成功
         */
        private boolean isGroupSatisfied(int index) {
            // An out-of-range index or a non-positive block size never satisfies the group.
            if (index >= slotCount || this.groupSize <= 0) {
                return false;
            }

            synchronized (this.states) {
                boolean satisfied = false;
                if (this.materialPool.isFull()) {
                    // The block start rounds down to a multiple of groupSize: groupSize 3 and
                    // index 4 give 3. The sum equals -2 × count only when every earlier slot in
                    // the block failed; for the block's first slot the range is empty and matches
                    // trivially.
                    int groupStart = (index / this.groupSize) * this.groupSize;
                    int checkSum = 0;
                    for (int i = groupStart; i < index; i++) {
                        checkSum += this.states[i];
                    }
                    if (checkSum == STATE_FAILED * (index - groupStart)) {
                        satisfied = true;
                    }

                    if (!satisfied) {
                        // Otherwise any later slot that is still pending or failed also satisfies
                        // the group.
                        for (int i = groupStart + this.groupSize; i < this.slotCount; i++) {
                            int state = this.states[i];
                            if (state == STATE_PENDING || state == STATE_FAILED) {
                                satisfied = true;
                                break;
                            }
                        }
                    }
                } else {
                    //缓存池没有满
                    int statusCheckSum = 0;
                    // Each success adds -2, so with 4 slots the total reaches -8 only when all 4
                    // succeeded; any idle, pending or failed slot prevents it.
                    for (int i = 0; i < slotCount; i++) {
                        if (this.states[i] != STATE_SUCCESS) {
                            continue;
                        }
                        statusCheckSum += STATE_FAILED;
                    }
                    if (statusCheckSum == this.slotCount * STATE_FAILED) {
                        satisfied = true;
                    }
                }

                return satisfied;
            }
        }

        @Override
        public void onSuccess(List<T> materials) {
            // An empty answer is treated as a failure with code 6, which also does the pending
            // bookkeeping.
            if (null == materials || materials.isEmpty()) {
                onError(new LoadMaterialError(6, StringDecryptor.decrypt("")));
                return;
            }
            requestContext.endTime = System.currentTimeMillis();
            requestContext.materialCount = materials.size();
            // Extra is one of two fixed values, chosen by whether the group was already delivered.
            requestContext.extra = StringDecryptor.decrypt((!groupState.loading.get()) ? "" : "");

            StringBuilder selectedIds = new StringBuilder();
            String delimiter = StringDecryptor.decrypt("");
            // All materials of this response share one request context, so playableType ends up as
            // the last material's value.
            for (T material : materials) {
                IInnerMaterial internalMaterial = (IInnerMaterial) material;
                selectedIds.append(internalMaterial.getECPMLevel()).append(delimiter);
                requestContext.playableType = internalMaterial.getAdPlayableType();
                internalMaterial.setRequestContext(requestContext);
                if (internalMaterial.isDownload()) {
                    DownloadReportListener downloadReportListener = new DownloadReportListener(internalMaterial);
                    internalMaterial.setReportDownloadListener(downloadReportListener);
                    internalMaterial.registerDownloadListener(downloadReportListener);
                }
                this.materialPool.add(material);
            }
            String selectedIdsStr = selectedIds.toString();
            // The trailing delimiter is dropped: levels a and b yield a, delimiter, b.
            if (selectedIdsStr.length() > 0 && selectedIdsStr.contains(delimiter)) {
                requestContext.selectedIds = selectedIdsStr.substring(0, selectedIdsStr.lastIndexOf(delimiter));
            }

            ReportDispatcher.sendReturnReport(requestContext, materials);

            //设置本次Load的状态
            this.setState(this.index, true);

            // finish runs the group check and releases the waiting request loop.
            finish(bidding);
        }

        @Override
        public void onError(LoadMaterialError error) {
            // Decremented first, so a loop blocked at a cache-flagged slot resumes as soon as the
            // last outstanding request fails.
            if (this.sharedState.pending.decrementAndGet() == 0) {
                this.sharedState.semaphore.release();
            }

            //设置本次Load的状态
            this.setState(index, false);

            requestContext.endTime = System.currentTimeMillis();
            requestContext.materialCount = 0;
            requestContext.errorCode = error.getCode();
            requestContext.errorMessage = error.getMessage();
            requestContext.extra = StringDecryptor.decrypt((!groupState.loading.get()) ? "" : "");
            ReportDispatcher.sendReturnReport(requestContext, null);

            // Appended as name, separator, message, separator across all failures.
            this.errorMessages.append(MaterialLoader.stringUtils.notNull(this.requestContext.name)).append(StringDecryptor.decrypt("")).append(MaterialLoader.stringUtils.notNull(error.getMessage())).append(StringDecryptor.decrypt(""));

            // finished is incremented on every failure because it is evaluated first. The block
            // check runs only when not everything has finished, and the flag is taken only when
            // one of the two holds.
            if ((this.sharedState.finished.incrementAndGet() == this.totalCount || this.checkGroupComplete(this.index))
                    && this.groupState.loading.compareAndSet(false, true)
                    && null != this.resultListener) {
                this.sharedState.cancelled.set(true);
                // A material pooled earlier still wins over the error; otherwise the code is 11 if
                // a loss was reported, else 90002.
                T material = this.materialPool.get();
                if (null != material) {
                    this.deliverMaterial(this.materialPool, (IInnerMaterial) material);
                    return;
                }
                int errorCode = this.groupState.lossReported.get()
                        ? 11
                        : 90002;
                this.notifyError(errorCode, this.errorMessages.toString());
            }
        }

        /**
         * 设置本次Load的状态
         */
        private void setState(int index, boolean isSuccess) {
            // Out-of-range indexes are ignored; writes lock the same array that the group checks
            // lock.
            if (index < this.slotCount) {
                synchronized (this.states) {
                    this.states[index] = isSuccess ? STATE_SUCCESS : STATE_FAILED;
                }
            }
        }

        /**
         * Used on failure. With the pool not full, the group is complete only when every slot
         * succeeded. With the pool full, every earlier slot in the block must have failed; then
         * the block, clipped to slotCount, is scanned for its first success, and it is complete if
         * all slots before it failed.
         */
        private boolean checkGroupComplete(int index) {
            if (index >= this.slotCount || this.groupSize <= 0) {
                return false;
            }
            synchronized (this.states) {
                boolean complete = false;
                //缓存池没有满
                if (!this.materialPool.isFull()) {
                    int statusCheckSum = 0;
                    for (int i = 0; i < slotCount; i++) {
                        if (this.states[i] != STATE_SUCCESS) {
                            continue;
                        }
                        statusCheckSum += STATE_FAILED;
                    }
                    if (statusCheckSum == this.slotCount * STATE_FAILED) {
                        complete = true;
                    }
                } else {
                    int groupStart = (index / this.groupSize) * this.groupSize;
                    int checkSum = 0;
                    for (int i = groupStart; i < index; i++) {
                        checkSum += this.states[i];
                    }
                    if (checkSum != STATE_FAILED * (index - groupStart)) {
                        return complete;
                    }
                    //本组前面的都失败了，再看本组第一个成功的之前是否都失败
                    int groupEnd = groupStart + this.groupSize;
                    if (groupEnd >= this.slotCount) {
                        groupEnd = this.slotCount;
                    }
                    checkSum = 0;
                    // Example: groupSize 3, failing index 1, states [-2, -2, 1]; the success at 2
                    // follows a sum of -4 == -2 × 2, so complete. With [-2, -2, -2] no success is
                    // found and the result stays false.
                    for (int i = groupStart; i < groupEnd; i++) {
                        if (this.states[i] == STATE_SUCCESS) {
                            if (checkSum == STATE_FAILED * (i - groupStart)) {
                                complete = true;
                            }
                            break;
                        }
                        checkSum += this.states[i];
                    }
                }
                return complete;
            }
        }

        /**
         * Called only for successes. The pending decrement comes after the delivery decision, so a
         * loop woken by the release already sees cancelled.
         */
        private void finish(boolean bidding) {
            this.sharedState.finished.incrementAndGet();
            if (this.isGroupSatisfied(this.index)
                    && this.groupState.loading.compareAndSet(false, true)) {
                //下面这些只会被一个线程执行到
                this.sharedState.cancelled.set(true);
                // Bidding mode delivers nothing here; otherwise the pooled material is delivered,
                // or error 11 if a loss was reported, else 7.
                if (!bidding && null != this.resultListener) {
                    T material = this.materialPool.get();
                    if (null != material) {
                        MediationUtils.deliver(this.materialPool, material, this.resultListener);
                    } else {
                        int errorCode = this.groupState.lossReported.get()
                                ? 11
                                : 7;
                        this.notifyError(errorCode, StringDecryptor.decrypt(""));
                    }
                }
            }
            if (this.sharedState.pending.decrementAndGet() == 0) {
                this.sharedState.semaphore.release(); //这里执行后等待在上面的线程会立马起来继续执行
            }
        }

        private void notifyError(int code, String msg) {
            MediationUtils.deliverError(code, msg, this.resultListener);
        }

        /**
         * Extras come from this callback's request context even when the pooled material came from
         * another request.
         */
        private void deliverMaterial(MaterialCache<T> pool, IInnerMaterial material) {
            MediationUtils.attachExtras(material, this.requestContext.extraInfo, this.requestContext.extraParameter);
            MediationUtils.deliver(pool, material, this.resultListener);
        }


    }

}
