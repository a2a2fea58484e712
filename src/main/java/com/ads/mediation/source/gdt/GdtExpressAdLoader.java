/*
 * Loads GDT native express ads, renders each returned view, and reports to the callback once every
 * render has finished, passing only the views that rendered. A view-to-material map and a pending
 * counter are shared by the listener callbacks: a failed render drops its entry, and the last
 * finished render decides between onSuccess and onError. After delivery the same map routes
 * exposure, click and close events to each view's material.
 */
package com.ads.mediation.source.gdt;

import android.content.Context;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广点通模板信息流的加载：每个视图渲染成功后一起交出。
 */
public class GdtExpressAdLoader implements MaterialLoader<IEmbeddedMaterial> {

    @Override
    public void load(Context context, RequestContext requestContext, final LoadCallback<IEmbeddedMaterial> callback) {
        // Keyed by SDK view so later listener callbacks find the matching material.
        final Map<NativeExpressADView, GdtExpressMaterial> materials = new HashMap<>();
        // A one-element array so the anonymous listener can change the count.
        final int[] pending = new int[1];
        NativeExpressAD expressAD = new NativeExpressAD(context, requestContext.posId, new NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // A no-ad result maps to code 5 with the SDK's message.
                callback.onError(new LoadError(5, adError.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                if (views == null || views.isEmpty()) {
                    // An empty or null list is a failure with code 7.
                    callback.onError(new LoadError(7, "no ad"));
                    return;
                }
                // Set before any render starts, so the render callbacks count down from the full
                // batch; three views start at 3.
                pending[0] = views.size();
                for (NativeExpressADView view : views) {
                    materials.put(view, new GdtExpressMaterial(view));
                    view.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                rendered();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                // The failed view leaves the map, so it is not delivered.
                materials.remove(view);
                rendered();
            }

            private void rendered() {
                // Each finished render, success or failure, counts down and only the last goes on;
                // with three views and one failure, the third callback reaches 0 and delivers two
                // materials.
                if (--pending[0] > 0) {
                    return;
                }
                if (materials.isEmpty()) {
                    // All renders failed: code 7, like the empty-load case.
                    callback.onError(new LoadError(7, "render failed"));
                } else {
                    // Copies the values into a new list, so the callback's list is apart from the
                    // map.
                    callback.onSuccess(new ArrayList<IEmbeddedMaterial>(materials.values()));
                }
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                materials.get(view).notifyShow();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                materials.get(view).notifyClick();
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                materials.get(view).notifyClose();
            }
        });
        // Asks for at least one ad even when adCount is 0 or negative.
        expressAD.loadAD(Math.max(1, requestContext.adCount));
    }
}
