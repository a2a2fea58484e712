/*
 * Loads a GDT full-screen interstitial on the main thread against the current top activity. The
 * listener and material share one-element arrays: onADReceive builds the material from the
 * activity and the SDK object and delivers it as a one-item list, and later exposure, click and
 * close events go to that material. Without a live activity the load fails with code -1 and no SDK
 * object is made.
 */
package com.ads.mediation.source.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IUtils;

import java.util.ArrayList;

/**
 * 广点通全屏插屏的加载：插屏挂在当前的 Activity 上，SDK 的展示、点击、关闭交给素材。
 */
public class GdtInterstitialAdLoader implements MaterialLoader<GdtInterstitialAdSource> {

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<GdtInterstitialAdSource> callback) {
        // Everything below, the error callback included, runs after this post, so load returns
        // before any callback fires.
        CM.use(IHandlerUtils.class).mainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs, not when load is called, so it is the activity on top
                // at that moment.
                final Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
                // A null activity, or one isActivityAlive rejects, fails with code -1.
                if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
                    callback.onError(new LoadMaterialError(-1, "no activity"));
                    return;
                }
                // One-element arrays let the listener reach objects assigned after it is built.
                final GdtInterstitialAdSource[] material = new GdtInterstitialAdSource[1];
                // The listener is passed to this constructor, so the SDK object is reached through
                // the array filled by the same statement.
                final UnifiedInterstitialAD[] interstitialAd = new UnifiedInterstitialAD[1];
                interstitialAd[0] = new UnifiedInterstitialAD(activity, requestContext.posId, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // Built only here, so exposure, click and close rely on onADReceive having
                        // come first.
                        material[0] = new GdtInterstitialAdSource(activity, interstitialAd[0]);
                        ArrayList<GdtInterstitialAdSource> materials = new ArrayList<>(1);
                        materials.add(material[0]);
                        callback.onSuccess(materials);
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // A no-ad result maps to code 5 with the SDK's message.
                        callback.onError(new LoadError(5, adError.getErrorMsg()));
                    }

                    @Override
                    public void onADExposure() {
                        material[0].notifyShow();
                    }

                    @Override
                    public void onADClicked() {
                        material[0].notifyClick();
                    }

                    @Override
                    public void onADClosed() {
                        material[0].notifyClose();
                    }
                });
                // Starts the load; results come back through the listener above.
                interstitialAd[0].loadFullScreenAD();
            }
        });
    }
}
