/*
 * AdLoader builds one of these per splash request from the first ad in the answer, passing its
 * ecpm and display duration.
 */
package com.stone.aaa;

import android.view.View;

import com.stone.aaa.g.Downloader;

/**
 * 自有广告 SDK 的开屏广告：一个可放进容器的视图，展示、点击、跳过、结束时回调。
 */
public interface SdkAd {

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();

        void onAdClose();
    }

    View getView();

    void setInteractionListener(InteractionListener listener);

    void bindDownloader(Downloader downloader);

    /**
     * 点击的效果类型，点击上报时带上。
     */
    void setCeffect(int ceffect);

    String getEcpmLevel();
}
