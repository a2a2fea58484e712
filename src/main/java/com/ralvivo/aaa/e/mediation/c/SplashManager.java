/*
 * Runs one splash request per loadSplash call. It reads the slot config, tries the configured
 * source slots in order, and shows the first material a source loads. A Request object is both the
 * listener every source reports to and the timeout task, so its two flags decide which callbacks
 * still count. loaded means some source delivered a material. finished means a final outcome
 * (timeout, error, dismiss or skip) has reached the app. Once finished is set, later loads,
 * failures and shows are ignored.
 */
package com.ralvivo.aaa.e.mediation.c;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.core.sdk.mediation.report.ReportDispatcher;
import com.ads.mediation.config.AdConfig;
import com.ads.mediation.config.MediationFacade;
import com.ads.mediation.config.SlotItem;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.init.SdkInitManager;
import com.ralvivo.aaa.e.mediation.ISplashManager;
import com.ralvivo.aaa.e.mediation.api.ISplashCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.ISplashMaterial;
import com.ralvivo.aaa.e.mediation.source.Material;
import com.ralvivo.aaa.e.mediation.source.MaterialRegistry;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.SourceKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 开屏：按优先级依次请求各广告源，第一个加载成功的展示在容器里；在 sceneInfo 的超时内都没有加载成功则超时。
 */
class SplashManager implements ISplashManager {
    /**
     * Source holders looked up by slot name; MediationManagerImpl fills this registry.
     */
    private final MaterialRegistry registry;

    SplashManager(MaterialRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void loadSplash(final Activity activity, final ViewGroup container, final SceneInfo sceneInfo, final ISplashCallback callback) {
        AdConfig config = MediationFacade.loadSlot(sceneInfo.getPgtype(), QAZConstants.SLOT_TYPE_SPLASH, null);
        SdkInitManager.initFromConfig(config);
        // An unavailable config is handled the same way as one with no primary slots.
        List<SlotItem> slots = config.isAvailable() ? config.getPrimarySlots() : null;
        if (slots == null || slots.isEmpty()) {
            // The error is posted rather than called inline, so the app receives it only after
            // loadSplash has returned.
            CM.use(IHandlerUtils.class).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
            return;
        }
        // The slot list is copied, so the walk by index is unaffected if the config's list changes
        // later.
        new Request(activity, container, sceneInfo, new ArrayList<>(slots), callback).start(config.getCoinRange());
    }

    private class Request implements SplashListener, Runnable {
        private final Activity activity;
        private final ViewGroup container;
        private final SceneInfo sceneInfo;
        private final List<SlotItem> slots;
        private final ISplashCallback callback;
        /**
         * One request id covers the whole walk, while each attempt gets its own batch number.
         */
        private final String requestId = SourceKeys.generateRequestId();
        /**
         * Starts at -1 because next pre-increments, so the first call tries slot 0.
         */
        private int index = -1;
        /**
         * Set once a source delivers a material; after that, the timeout and any further failures
         * do nothing.
         */
        private boolean loaded;
        /**
         * Set when the app has been given a final outcome.
         */
        private boolean finished;
        /**
         * The last shown Material, which click reports go to.
         */
        private Material shown;
        /**
         * Context of the current attempt. It is replaced at each step, so reports always use the
         * latest slot's context.
         */
        private RequestContext requestContext;

        Request(Activity activity, ViewGroup container, SceneInfo sceneInfo, List<SlotItem> slots, ISplashCallback callback) {
            this.activity = activity;
            this.container = container;
            this.sceneInfo = sceneInfo;
            this.slots = slots;
            this.callback = callback;
        }

        void start(String coinRange) {
            // The coin range reaches the app before any source is asked.
            if (coinRange != null) {
                callback.onCoinRange(coinRange);
            }
            // An overtime of 0 or less means no timeout is scheduled.
            if (sceneInfo.getOverTime() > 0) {
                CM.use(IHandlerUtils.class).postDelayed(this, sceneInfo.getOverTime());
            }
            next();
        }

        /**
         * 超时：还没有广告加载成功。
         */
        @Override
        public void run() {
            // Nothing removes this task once it is posted, so these flags make a late firing after
            // a load or a final outcome harmless.
            if (!loaded && !finished) {
                finished = true;
                callback.onTimeout();
            }
        }

        private void next() {
            // Example: slots A, B and C, where only B and C have holders. The first call skips A
            // and starts B. If B fails, the next call starts C. If C also fails, index reaches 3
            // and the app gets onError.
            while (++index < slots.size()) {
                SlotItem slot = slots.get(index);
                MaterialHolder holder = registry.getMaterial(slot.name);
                // Slots without a registered holder are skipped silently.
                if (holder != null) {
                    requestContext = new RequestContext();
                    requestContext.requestId = requestId;
                    requestContext.batch = SourceKeys.nextBatch();
                    requestContext.name = slot.name;
                    requestContext.appKey = slot.appKey;
                    requestContext.secret = slot.secret;
                    requestContext.adId = slot.adId;
                    // All these alias fields carry the same unitId.
                    requestContext.unitId = requestContext.codeId = requestContext.posId = requestContext.positionId
                            = requestContext.sourcePosId = requestContext.slotId = requestContext.placementId = slot.unitId;
                    // The slot's priority is sent as the bidding price.
                    requestContext.biddingprice = slot.priority;
                    requestContext.pgType = sceneInfo.getPgtype();
                    requestContext.slotType = sceneInfo.getSlotType();
                    requestContext.slotWidth = requestContext.adWidth = sceneInfo.getSlotWidth();
                    requestContext.slotHeight = requestContext.adHeight = sceneInfo.getSlotHeight();
                    requestContext.gameType = sceneInfo.getExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE);
                    requestContext.requestTime = System.currentTimeMillis();
                    // The request report goes out before the source is called, so any result the
                    // source reports follows it.
                    ReportDispatcher.sendRequestReport(requestContext);
                    // This request is the listener, so the source's results come back to the
                    // methods below.
                    holder.createLoader().load(activity, requestContext, container, this);
                    // Only one source runs at a time, and the walk resumes from onLoadFailed.
                    return;
                }
            }
            // Every slot has been tried without a load. The app gets an error once, unless a
            // timeout or another outcome has already finished the request.
            if (!finished) {
                finished = true;
                callback.onError();
            }
        }

        @Override
        public void onLoaded(ViewGroup container, ISplashMaterial material) {
            // Only the first load counts; a load that arrives after a timeout or error is neither
            // reported nor shown.
            if (finished || loaded) {
                return;
            }
            markLoaded(material);
            // The material is shown in the container the source handed back, with this request as
            // listener for show, click and dismiss.
            material.showIn(activity, container, this);
        }

        private void markLoaded(ISplashMaterial material) {
            loaded = true;
            // The current attempt's context is attached only when the material has none of its
            // own.
            if (material instanceof Material && ((Material) material).getRequestContext() == null) {
                ((Material) material).setRequestContext(requestContext);
            }
            ReportDispatcher.sendReturnReport(requestContext, Collections.singletonList(material));
        }

        @Override
        public void onLoadFailed(int code, String message) {
            if (!loaded && !finished) {
                // A failed attempt is reported as a return with no materials before the walk moves
                // to the next slot.
                ReportDispatcher.sendReturnReport(requestContext, null);
                next();
            }
        }

        @Override
        public void onShow(ViewGroup container, ISplashMaterial material) {
            if (finished) {
                return;
            }
            if (!loaded) {
                // 有的源（聚合）不回调加载、自己展示：展示即加载成功
                markLoaded(material);
            }
            // Only Material instances are tracked for clicks and exposure, and each show call adds
            // one exposure.
            if (material instanceof Material) {
                shown = (Material) material;
                ((Material) material).increaseExposedCount();
            }
            callback.onAdPresent(material);
        }

        @Override
        public void onShowFailed() {
            if (!finished) {
                finished = true;
                callback.onError();
            }
        }

        @Override
        public void onAdClicked() {
            // Clicks reach the app even without a tracked material and even after the request has
            // finished.
            if (shown != null) {
                shown.reportClick();
            }
            callback.onAdClick();
        }

        @Override
        public void onAdDismiss() {
            // Marks the request finished so that a pending timeout no longer fires; the app is
            // told on every call.
            finished = true;
            callback.onAdDismiss();
        }

        @Override
        public void onAdSkip() {
            finished = true;
            callback.onAdSkip();
        }
    }
}
