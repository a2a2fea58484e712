/*
 * Requests a single fallback slot after the regular sources have failed and reports to the same
 * listener. load fills a fresh RequestContext from the slot and scene, then asks the adapter
 * loader chosen by the slot's hash. Delivery is guarded by the loading flag of the shared
 * LoadState. Only the result that first moves it from false to true is reported.
 */
package com.ralvivo.aaa.e.mediation.source;

import com.ads.mediation.config.SlotItem;
import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.e.mediation.adapter.AdapterManager;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.SourceLoader;
import com.ralvivo.aaa.e.utils.MediationUtils;
import com.ralvivo.aaa.e.utils.SourceKeys;

import java.util.List;

/**
 * 全部广告源失败后，向兜底广告位再请求一次。兜底也失败时，原先因低于底价失败的仍报 11。
 */
public class FallbackLoader<T extends IMaterial> {
    private final SceneInfo sceneInfo;
    private final LoadState loadState;
    private final SlotItem slot;
    private final String requestId;
    private final AdvMediationListener<T> listener;
    private final String coinRange;
    /**
     * When true, any fallback failure is reported as 11 instead of its own code.
     */
    private final boolean lowPrice;

    public FallbackLoader(SceneInfo sceneInfo, LoadState loadState, SlotItem slot, String requestId,
                          AdvMediationListener<T> listener, String coinRange, boolean lowPrice) {
        this.sceneInfo = sceneInfo;
        this.loadState = loadState;
        this.slot = slot;
        this.requestId = requestId;
        this.listener = listener;
        this.coinRange = coinRange;
        this.lowPrice = lowPrice;
    }

    @SuppressWarnings("unchecked")
    public void load() {
        RequestContext requestContext = new RequestContext();
        requestContext.requestId = requestId;
        requestContext.batch = SourceKeys.nextBatch();
        requestContext.name = slot.name;
        requestContext.appKey = slot.appKey;
        requestContext.secret = slot.secret;
        requestContext.adId = slot.adId;
        // One unit id goes into every id alias so each source reads it under its own name.
        requestContext.unitId = requestContext.codeId = requestContext.posId = requestContext.positionId
                = requestContext.sourcePosId = requestContext.slotId = requestContext.placementId = slot.unitId;
        // Writes the slot priority as the bidding price, which BaseMaterialPool ranks by.
        requestContext.biddingprice = slot.priority;
        requestContext.pgType = sceneInfo.getPgtype();
        requestContext.slotWidth = sceneInfo.getSlotWidth();
        requestContext.slotHeight = sceneInfo.getSlotHeight();
        requestContext.tag = coinRange;
        requestContext.requestTime = System.currentTimeMillis();
        SourceLoader loader = AdapterManager.getInstance().getLoader(slot.computeHash());
        loader.load(CoreShadow.getInstance().getContext(), requestContext, new LoadCallback<T>() {
            @Override
            public void onSuccess(List<T> materials) {
                if (materials == null || materials.isEmpty()) {
                    // A null or empty list becomes error 6 and takes the error path, so with
                    // lowPrice it still ends as 11.
                    onError(new LoadMaterialError(6, "empty"));
                    return;
                }
                // The flag is claimed before the null-listener check, so a missing listener still
                // blocks later results.
                if (!loadState.loading.compareAndSet(false, true) || listener == null) {
                    return;
                }
                // Only the first material is used; the request context and scene are attached
                // before delivery.
                T material = materials.get(0);
                if (material instanceof IInnerMaterial) {
                    ((IInnerMaterial) material).setRequestContext(requestContext);
                    MediationUtils.attachScene((IInnerMaterial) material, sceneInfo);
                }
                MediationUtils.deliver(null, (IInnerMaterial) material, listener);
            }

            @Override
            public void onError(LoadMaterialError error) {
                if (loadState.loading.compareAndSet(false, true) && listener != null) {
                    // For example, a timeout with code 4 is reported as 4, or as 11 when lowPrice
                    // is set; the message stays the source's.
                    MediationUtils.deliverError(lowPrice ? 11 : error.getCode(), error.getMessage(), listener);
                }
            }
        });
    }
}
