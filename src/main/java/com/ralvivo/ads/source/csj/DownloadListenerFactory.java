/*
 * Builds a CSJ download listener for one Material. Every callback first stores an AppStatus on the
 * material. It then forwards the same event to each DownloadListener still reachable through the
 * material's weak references. Each AppStatus pairs a state code with a progress value. The
 * progress is the SDK's percent for active, paused and failed, 0 for idle, and 100 for finished
 * and installed.
 */
package com.ralvivo.ads.source.csj;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.mediation.api.AppStatus;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.source.Material;

import java.util.ArrayList;
import java.util.List;

/**
 * 把穿山甲的下载状态交给素材：记下应用状态，再转给素材上注册的下载监听。
 */
class DownloadListenerFactory {

    static TTAppDownloadListener create(final Material material) {
        return new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // The status is stored before the listeners are called, so any reader of the
                // material sees the new state even when no listener is registered.
                material.setAppStatus(new AppStatus(1, 0));
                // Listeners are looked up again on every event, so one added after create still
                // receives later events.
                for (DownloadListener listener : listeners(material)) {
                    listener.onIdle();
                }
            }

            @Override
            public void onDownloadActive(int percent) {
                material.setAppStatus(new AppStatus(2, percent));
                for (DownloadListener listener : listeners(material)) {
                    listener.onDownloadActive(percent);
                }
            }

            @Override
            public void onDownloadPaused(int percent) {
                material.setAppStatus(new AppStatus(6, percent));
                for (DownloadListener listener : listeners(material)) {
                    listener.onDownloadPaused(percent);
                }
            }

            @Override
            public void onDownloadFailed(int percent) {
                material.setAppStatus(new AppStatus(5, percent));
                for (DownloadListener listener : listeners(material)) {
                    listener.onDownloadFailed(percent);
                }
            }

            @Override
            public void onDownloadFinished() {
                material.setAppStatus(new AppStatus(3, 100));
                for (DownloadListener listener : listeners(material)) {
                    listener.onDownloadFinished();
                }
            }

            @Override
            public void onInstalled() {
                material.setAppStatus(new AppStatus(4, 100));
                for (DownloadListener listener : listeners(material)) {
                    listener.onInstalled();
                }
            }
        };
    }

    /**
     * Copies the live listeners into a new list, so the dispatch loop runs over the copy and not
     * over the material's own collection.
     */
    private static List<DownloadListener> listeners(Material material) {
        List<DownloadListener> list = new ArrayList<>();
        for (HashWeakReference<DownloadListener> ref : material.getDownloadListeners()) {
            DownloadListener listener = ref.get();
            // A referent that has already been collected returns null and is left out.
            if (listener != null) {
                list.add(listener);
            }
        }
        return list;
    }
}
