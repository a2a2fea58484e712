/*
 * Implemented by the ads that AdLoader returns for requests other than splash, one per server ad.
 * The app either shows getAdView or passes its own views to registerView, and follows events
 * through InteractionCallback.
 */
package com.stone.aaa;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 自有广告 SDK 的信息流广告：App 取它的视图或用自己的视图注册点击。
 */
public interface NativeAd extends BidInfo {

    interface InteractionCallback {
        void onAdShown(NativeAd ad);

        void onAdClicked(View view, NativeAd ad);

        void onCreativeClicked(View view, NativeAd ad);
    }

    /**
     * Compare the result with the CreativeType constants, for example EMBEDDED_VIDEO.
     */
    int getCreativeType();

    String getEcpmLevel();

    String getLabelUrl();

    /**
     * 广告自己的视图：视频广告是播放器，图片广告是图片。
     */
    View getAdView(Context context);

    /**
     * 在 App 的视图上报告展示和点击，返回该视图。
     */
    View registerView(View view, List<View> clickViews, List<View> creativeViews, InteractionCallback callback);

    void pause();

    void resume();

    /**
     * 竞价落选，reason 为落选原因。
     */
    void abandon(int reason);

    void markPicked();
}
