/*
 * Bridges download-status events to an ad material. create returns a DownloadStatusListener whose
 * six callbacks each record an AppStatus on the material and then forward the same event to every
 * DownloadListener still reachable in the material's weakly held set. The state codes used are 1
 * for idle, 2 for active, 3 for finished, 4 for installed, 5 for failed and 6 for paused, each
 * paired with a progress value.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.mediation.api.AppStatus;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.source.Material;
import com.stone.aaa.download.DownloadStatusListener;

import java.util.HashSet;

public class DownloadListenerAdapter {

    /**
     * The returned listener holds the material for as long as the listener itself is kept. In
     * every callback the status is set before listeners are notified, so a listener that reads the
     * material's state sees the new value.
     */
    public static DownloadStatusListener create(Material material) {
        return new DownloadStatusListener() {
            @Override
            public void onIdle() {
                // Idle reports progress 0. Finished and installed report 100, and the other
                // callbacks pass through the progress they receive.
                AppStatus status = new AppStatus(1, 0);
                material.setAppStatus(status);
                // A null set means no listeners are attached; the status above is still recorded.
                HashSet<HashWeakReference<DownloadListener>> weakReferences = material.getDownloadListeners();
                if(weakReferences == null) {
                    return;
                }
                // The set is iterated directly, so listeners must not add to or remove from it
                // while they are being notified.
                for (HashWeakReference<DownloadListener> ref : weakReferences) {
                    // A weak reference whose target has been collected returns null and is
                    // skipped; such references are not removed from the set here.
                    DownloadListener listener = ref.get();
                    if(listener == null) {
                        continue;
                    }
                    listener.onIdle();
                }
            }

            @Override
            public void onDownloadActive(int progress) {
                // Example: onDownloadActive(40) stores AppStatus(2, 40) and then calls
                // onDownloadActive(40) on each live listener.
                AppStatus status = new AppStatus(2, progress);
                material.setAppStatus(status);
                HashSet<HashWeakReference<DownloadListener>> weakReferences = material.getDownloadListeners();
                if(weakReferences == null) {
                    return;
                }
                for (HashWeakReference<DownloadListener> ref : weakReferences) {
                    DownloadListener listener = ref.get();
                    if(listener == null) {
                        continue;
                    }
                    listener.onDownloadActive(progress);
                }
            }

            @Override
            public void onDownloadPaused(int progress) {
                // Paused keeps the last reported progress in the status instead of resetting it.
                AppStatus status = new AppStatus(6, progress);
                material.setAppStatus(status);
                HashSet<HashWeakReference<DownloadListener>> weakReferences = material.getDownloadListeners();
                if(weakReferences == null) {
                    return;
                }
                for (HashWeakReference<DownloadListener> ref : weakReferences) {
                    DownloadListener listener = ref.get();
                    if(listener == null) {
                        continue;
                    }
                    listener.onDownloadPaused(progress);
                }
            }

            @Override
            public void onDownloadFailed(int progress) {
                // A failure also records the progress reached when it happened.
                AppStatus status = new AppStatus(5, progress);
                material.setAppStatus(status);
                HashSet<HashWeakReference<DownloadListener>> weakReferences = material.getDownloadListeners();
                if(weakReferences == null) {
                    return;
                }
                for (HashWeakReference<DownloadListener> ref : weakReferences) {
                    DownloadListener listener = ref.get();
                    if(listener == null) {
                        continue;
                    }
                    listener.onDownloadFailed(progress);
                }
            }

            @Override
            public void onDownloadFinished() {
                // Finished and installed fix the progress at 100, whatever value was last
                // reported.
                AppStatus status = new AppStatus(3, 100);
                material.setAppStatus(status);
                HashSet<HashWeakReference<DownloadListener>> weakReferences = material.getDownloadListeners();
                if(weakReferences == null) {
                    return;
                }
                for (HashWeakReference<DownloadListener> ref : weakReferences) {
                    DownloadListener listener = ref.get();
                    if(listener == null) {
                        continue;
                    }
                    listener.onDownloadFinished();
                }
            }

            @Override
            public void onInstalled() {
                AppStatus status = new AppStatus(4, 100);
                material.setAppStatus(status);
                HashSet<HashWeakReference<DownloadListener>> weakReferences = material.getDownloadListeners();
                if(weakReferences == null) {
                    return;
                }
                for (HashWeakReference<DownloadListener> ref : weakReferences) {
                    DownloadListener listener = ref.get();
                    if(listener == null) {
                        continue;
                    }
                    listener.onInstalled();
                }
            }
        };
    }
}
