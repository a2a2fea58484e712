/*
 * Receives `InterstitialAd` callbacks for one request started by `InterstitialLoadTask`.
 * `onAdReady` asks the task's loader to wrap the ad, stores the result in the shared holder and
 * delivers it through the task's callback. Present, click and dismiss events go to that material
 * once it exists. Failure reports code -1 with the SDK message.
 */
package com.ralvivo.aaa.e.source.baidu;

import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.qsmy.walkmonkey.api.InterstitialAd;
import com.qsmy.walkmonkey.api.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

class InterstitialLoadListener implements InterstitialAdListener {
    final InterstitialLoadTask task;
    final InterstitialAd ad;
    final BaiduInterstitialLoader.InterstitialHolder holder;

    InterstitialLoadListener(InterstitialLoadTask task, InterstitialAd ad, BaiduInterstitialLoader.InterstitialHolder holder) {
        this.task = task;
        this.ad = ad;
        this.holder = holder;
    }

    @Override
    public void onAdClick(InterstitialAd interstitialAd) {
        // The ad argument is ignored. Before `onAdReady` the holder is empty and the event is
        // dropped.
        if (holder.material != null) {
            holder.material.notifyAdClick();
        }
    }

    @Override
    public void onAdDismissed() {
        if (holder.material != null) {
            holder.material.notifyAdClose();
        }
    }

    @Override
    public void onAdFailed(String s) {
        LoadMaterialError error = new LoadMaterialError(-1, s);
        task.callback.onError(error);
    }

    @Override
    public void onAdPresent() {
        if (holder.material != null) {
            holder.material.notifyAdShow();
        }
    }

    @Override
    public void onAdReady() {
        List<IInterstitialMaterial> list = new ArrayList<>();
        BaiduInterstitialMaterial material = task.loader.createMaterial(task.requestContext, ad);
        // The holder is filled before `onLoaded`, so a caller that shows the ad inside that
        // callback still receives display events.
        holder.material = material;
        list.add(material);
        task.callback.onLoaded(list);
    }
}
