/*
 * Wraps a SplashAd together with its converted AdData so the mediation layer can show it and
 * report bidding results. showIn binds the material to the container before the SDK shows the ad
 * into it. Loss and win notifications reach the SDK only for bidding ads.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.WrappedMaterial;
import com.ralvivo.aaa.e.utils.AdViewHelper;
import com.ralvivo.aaa.e.utils.MediationUtils;
import com.qsmy.walkmonkey.api.SplashAd;

/**
 * 百度开屏广告物料类
 */
public class BaiduSplashMaterial extends WrappedMaterial {
    SplashAd splashAd;

    public BaiduSplashMaterial(SplashAd splashAd, AdData material) {
        super(material);
        this.splashAd = splashAd;
    }

    @Override
    public void showIn(Activity activity, ViewGroup container, SplashListener listener) {
        AdViewHelper.bindMaterial(container, this);
        splashAd.show(container);
    }

    @Override
    public void registerDownloadListener(DownloadListener listener) {
    }

    @Override
    public String getECPMLevel() {
        return splashAd.getECPMLevel();
    }

    @Override
    public void sendLossNotification(int lossPrice) {
        if (isBiddingAd()) {
            // Only bidding ads report a loss; lossPrice is turned into a reason by
            // MediationUtils.toLossReason.
            splashAd.biddingFail(MediationUtils.toLossReason(lossPrice));
        }
    }

    @Override
    public void sendWinNotification(int winPrice, int secondPrice) {
        if (isBiddingAd()) {
            // Sends one less than the winning price as a string, so 250 becomes "249"; secondPrice
            // is not used.
            splashAd.biddingSuccess((winPrice - 1) + "");
        }
    }
}
