/*
 * Loads one banner ad by building a UnifiedBannerView against the current top activity on the main
 * thread, then reports the result through the LoadCallback. The work is posted to the main
 * handler, so load returns before any callback fires. The anonymous ad listener is created before
 * the view exists, so a BannerHolder carries both the view and the material that is made later.
 * Exposure, click and close events from the view reach the BannerMaterial only after onADReceive
 * has created it. Events that arrive earlier are dropped.
 */
package com.ads.mediation.source.gdt;

import android.app.Activity;
import android.content.Context;

import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

public class BannerLoader implements MaterialLoader<BannerMaterial> {


    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<BannerMaterial> callback) {

        // Posting at the front of the main queue puts view creation on the UI thread ahead of
        // pending work, and the callback always runs asynchronously, even when load is called from
        // the main thread.
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {

                Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
                // With no top activity, or one that is no longer alive, the request ends with code
                // -1 before any view is built; this is the only path that checks the callback for
                // null.
                if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
                    LoadMaterialError error = new LoadMaterialError(-1, StringDecryptor.decrypt(""));
                    if (callback != null) {
                        callback.onError(error);
                    }
                    return;
                }

                // The listener passed to the constructor cannot refer to the bannerView local, so
                // it reads the view and the material through this holder, which is filled in after
                // construction.
                final BannerHolder holder = new BannerHolder();

                UnifiedBannerView bannerView = new UnifiedBannerView(activity, requestContext.posId, new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        String message = adError == null ? StringDecryptor.decrypt("") : adError.getErrorMsg();
                        LoadMaterialError error = new LoadMaterialError(-1, message);
                        callback.onError(error);
                    }

                    @Override
                    public void onADReceive() {

                        if (null != holder.bannerView) {

                            ArrayList<BannerMaterial> materials = new ArrayList<>(1);
                            // The material is stored in the holder before onLoaded, so that later
                            // exposure, close and click events have a target.
                            BannerMaterial material = createMaterial(holder.bannerView, requestContext);
                            holder.material = material;

                            materials.add(material);
                            callback.onLoaded(materials);

                        } else {
                            String message = StringDecryptor.decrypt("");
                            LoadMaterialError error = new LoadMaterialError(-1, message);
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        // Exposure, close and click events that arrive before onADReceive has made
                        // the material are ignored.
                        if (holder.material != null) {
                            holder.material.notifyShow();
                        }
                    }

                    @Override
                    public void onADClosed() {
                        if (holder.material != null) {
                            holder.material.notifyClose();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (holder.material != null) {
                            holder.material.notifyClick();
                        }
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpenOverlay() {

                    }

                    @Override
                    public void onADCloseOverlay() {

                    }
                });
                holder.bannerView = bannerView;

                // Refresh is set to 0 before loadAD so that the single material handed out in
                // onADReceive stays tied to the ad that was loaded.
                bannerView.setRefresh(0);
                bannerView.loadAD();
            }
        });


    }

    /**
     * requestContext is not used here; the material only wraps the view, and BannerAdMapper builds
     * its data from that view.
     */
    private BannerMaterial createMaterial(UnifiedBannerView bannerView, RequestContext requestContext) {
        return new BannerMaterial(bannerView);
    }


    /**
     * Per-request mutable box that the listener and the loader code share; each load call gets its
     * own instance.
     */
    private static class BannerHolder {
        private UnifiedBannerView bannerView;
        private BannerMaterial material;
    }
}
