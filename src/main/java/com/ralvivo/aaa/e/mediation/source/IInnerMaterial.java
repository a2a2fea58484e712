/*
 * The engine's side of a material. It carries the request context with price and ids, bidding win
 * and loss notifications, cache checks for expiry, exposure and queue origin, extra parameters,
 * and download reporting.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.stone.aaa.ViewSize;

import java.util.Map;

/**
 * 引擎内部看到的素材：请求上下文、竞价、缓存与下载上报。
 */
public interface IInnerMaterial extends IMaterial {
    RequestContext getRequestContext();

    void setRequestContext(RequestContext requestContext);

    int getAdPlayableType();

    void setReportDownloadListener(DownloadListener listener);

    void sendWinNotification(int price, int secondPrice);

    void sendLossNotification(int reason);

    void onBiddingWin(int price);

    int getLowerEcpm();

    boolean isAllowRemove();

    /**
     * BaseMaterialPool drops a material as soon as isExpired or isExposed returns true.
     */
    boolean isExpired();

    boolean isExposed();

    boolean isFromQueue();

    void setIsFromQueue(boolean fromQueue);

    boolean shouldRecycleWithActivityLifecycle();

    Activity getHostActivity();

    ViewSize getXMClickInfo();

    void setCeffect(int ceffect);

    String getSource();

    View getAdv(Rect screenArea);

    Map<String, String> getExtraParameters();

    void appendExtraParameters(String key, String value);
}
