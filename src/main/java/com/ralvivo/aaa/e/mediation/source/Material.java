/*
 * Base class for all materials; it keeps one request's state and does the once-only reporting.
 * Exposure and click counters decide when show and click reports go out, and the creation time
 * decides expiry. A completion check gates the final-play report. Most bidding, download and view
 * hooks are defaults that return nothing or do nothing, for sources to override. The request
 * context is shared with pools and reporting, which read its price and ids.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.ads.core.sdk.mediation.report.ReportDispatcher;
import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.mediation.api.AppStatus;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.IReportSpec;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.optimize.store.OptimizeDao;
import com.ralvivo.aaa.e.utils.MediationUtils;
import com.stone.aaa.ViewSize;
import com.stone.aaa.entity.AbsAdvEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 所有广告素材的基类：请求上下文、曝光与点击计数、下载状态与监听、竞价通知的默认实现。
 */
public abstract class Material implements IInnerMaterial, IReportSpec {
    /**
     * 素材在缓存中的有效期。
     */
    public static final long EXPIRE_MS = 30 * 60 * 1000L;

    /**
     * 内透优化所用的素材信息，由广告源填写。
     */
    public Object embeddedInfo;
    protected AppStatus downloadStatus = new AppStatus(1, 0);

    /**
     * Taken when the object is built, so the 30-minute expiry counts from construction, not from
     * caching.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Listeners are held through HashWeakReference wrappers; getDownloadListeners hands out this
     * live set.
     */
    private final HashSet<HashWeakReference<DownloadListener>> downloadListeners = new HashSet<>();
    private final Map<String, String> extraParameters = new HashMap<>();
    private InteractionListener interactionListener;
    private DownloadListener reportDownloadListener;
    private RequestContext requestContext;
    private ViewSize clickInfo = new ViewSize();
    /**
     * Raised only by increaseExposedCount. Any value above 0 makes isExposed true, and
     * BaseMaterialPool then drops the material.
     */
    private int exposedCount;
    private int clickCount;
    private boolean finalPlayReported;
    private int ceffect;
    private boolean fromQueue;

    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * 素材被展示：第一次展示时记下时间并发送展示上报。
     */
    public void increaseExposedCount() {
        // Post-increment compares the old value, so only the call that moves 0 to 1 reports; the
        // third call sees 2 and skips. The show time and strategy record need a context, but the
        // show report is sent without one.
        if (exposedCount++ == 0) {
            if (requestContext != null) {
                requestContext.showTime = System.currentTimeMillis();
                OptimizeDao.getInstance().recordEvent(requestContext.optimizeStrategy, false);
            }
            ReportDispatcher.sendShowReport(this);
        }
    }

    /**
     * 素材被点击：第一次点击时发送点击上报（上报时记下这次点击）。
     */
    public void reportClick() {
        // reportClick does not raise clickCount; only increaseClickCount does, so reports repeat
        // until that is called.
        if (clickCount == 0) {
            ReportDispatcher.sendClickReport(this);
        }
    }

    /**
     * 素材的播放结束：视频播完时发送一次播放完成上报。
     */
    public void reportFinalPlay() {
        // isVideoCompleted is false here, so only subclasses that override it ever send this. The
        // flag is set before sending, so a second close skips it.
        if (isVideoCompleted() && !finalPlayReported) {
            finalPlayReported = true;
            ReportDispatcher.sendFinalPlayReport(this);
        }
    }

    public HashSet<HashWeakReference<DownloadListener>> getDownloadListeners() {
        return downloadListeners;
    }

    @Override
    public void registerDownloadListener(DownloadListener listener) {
        if (listener != null) {
            // Null is ignored; each call adds a fresh wrapper.
            downloadListeners.add(new HashWeakReference<>(listener));
        }
    }

    public void setAppStatus(AppStatus status) {
        // This and the four setters after it only replace downloadStatus; no registered listener
        // is called here.
        downloadStatus = status;
    }

    public void updateAppStatus(AppStatus status) {
        setAppStatus(status);
    }

    public void dispatchAppStatus(AppStatus status) {
        setAppStatus(status);
    }

    public void notifyAppStatus(AppStatus status) {
        setAppStatus(status);
    }

    public void notifyDownloadState(AppStatus status) {
        setAppStatus(status);
    }

    /**
     * 广告源给出的广告视图，内透优化时取用。
     */
    public void setAdContentView(View view) {
        // Overwrites whatever embeddedInfo held before with the view.
        embeddedInfo = view;
    }

    /**
     * 竞价胜出：记下成交价。
     */
    public void reportBiddingWin(int price) {
        // The new price replaces biddingprice, which BaseMaterialPool ranks materials by; without
        // a context nothing is kept.
        if (requestContext != null) {
            requestContext.biddingprice = price;
        }
    }

    public void recordWinPrice(int price) {
        reportBiddingWin(price);
    }

    public void setXMClickInfo(ViewSize viewSize) {
        clickInfo = viewSize;
    }

    @Override
    public ViewSize getXMClickInfo() {
        return clickInfo;
    }

    @Override
    public RequestContext getRequestContext() {
        return requestContext;
    }

    @Override
    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public String getPlatform() {
        // Platform is the context's name field, which FallbackLoader fills from the slot name; the
        // separate platform field is not read.
        return requestContext != null ? requestContext.name : null;
    }

    @Override
    public String getSource() {
        return getPlatform();
    }

    /**
     * 发放奖励时交给 App 服务端的素材信息。
     */
    @Override
    public String getAdValueParamInfo() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes a key whose value is null, so a missing platform, ad id or
            // ECPM level leaves that key out. Without a context only these four keys can appear.
            // Any exception is swallowed, and the keys put so far are returned.
            json.put("platform", getPlatform());
            json.put("adId", getAdvId());
            json.put("ecpm", getECPMLevel());
            json.put("type", getMaterialType());
            if (requestContext != null) {
                json.put("requestId", requestContext.requestId);
                json.put("pgtype", requestContext.pgType);
                json.put("unitId", requestContext.unitId);
            }
        } catch (Exception ignore) {
        }
        return json.toString();
    }

    @Override
    public int getAdPlayableType() {
        return 0;
    }

    @Override
    public void setReportDownloadListener(DownloadListener listener) {
        reportDownloadListener = listener;
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
    }

    @Override
    public void sendLossNotification(int reason) {
    }

    @Override
    public void onBiddingWin(int price) {
    }

    @Override
    public int getLowerEcpm() {
        return 0;
    }

    public boolean isBiddingAd() {
        return MediationUtils.isBidding(requestContext);
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

    @Override
    public boolean isExpired() {
        // Strictly greater: at exactly 1,800,000 ms after creation the material still counts as
        // fresh.
        return System.currentTimeMillis() - createTime > EXPIRE_MS;
    }

    @Override
    public boolean isExposed() {
        return exposedCount > 0;
    }

    @Override
    public boolean isFromQueue() {
        return fromQueue;
    }

    @Override
    public void setIsFromQueue(boolean fromQueue) {
        this.fromQueue = fromQueue;
    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        return false;
    }

    @Override
    public Activity getHostActivity() {
        return null;
    }

    @Override
    public void setCeffect(int ceffect) {
        this.ceffect = ceffect;
    }

    @Override
    public View getAdv(Rect screenArea) {
        return null;
    }

    @Override
    public Map<String, String> getExtraParameters() {
        // Returns the live map, so appendExtraParameters and callers edit the same entries.
        return extraParameters;
    }

    @Override
    public void appendExtraParameters(String key, String value) {
        extraParameters.put(key, value);
    }

    @Override
    public boolean isVideoCompleted() {
        return false;
    }

    @Override
    public void increaseClickCount() {
        clickCount++;
    }

    @Override
    public int getClickCount() {
        return clickCount;
    }

    @Override
    public AbsAdvEntity getAbsAdvEntity() {
        return null;
    }
}
