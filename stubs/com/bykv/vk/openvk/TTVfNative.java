// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves: its ad loader. Each load
// builds placeholder ads from the slot and answers on the main thread.
package com.bykv.vk.openvk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

/**
 * Loads nothing over the network: each load builds placeholder ads from the slot at once, and it
 * fails only when the slot's code id is empty, with code 1.
 */
public class TTVfNative {
    /** What a click on a placeholder opens: a page (4 would be an app download). */
    static final int INTERACTION_PAGE = 2;

    private final Context context;

    TTVfNative(Context context) {
        this.context = context;
    }

    public interface SphVfListener extends Failure {
        void onSphVsLoad(TTSphObject ad);

        void onTimeout();
    }

    public interface NtExpressVfListener extends Failure {
        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    public interface VfListListener extends Failure {
        void onVfListLoad(List<TTVfObject> ads);
    }

    public interface FullScreenVideoAdListener extends Failure {
        void onFullVideoVsLoad(TTFullVideoObject ad);

        void onFullVideoCached();

        void onFullVideoCached(TTFullVideoObject ad);
    }

    public interface RdVideoVfListener extends Failure {
        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();

        void onRdVideoCached(TTRdVideoObject ad);
    }

    interface Failure {
        void onError(int code, String message);
    }

    /** The placeholder is there at once, so the timeout never runs out. */
    public void loadSphVs(VfSlot slot, SphVfListener listener, int timeoutMs) {
        if (!missingCode(slot, listener)) {
            TTSphObject ad = new TTSphObject(context, slot);
            AdPlaceholder.post(() -> listener.onSphVsLoad(ad));
        }
    }

    public void loadNtExpressVn(VfSlot slot, NtExpressVfListener listener) {
        if (!missingCode(slot, listener)) {
            List<TTNtExpressObject> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNtExpressObject(context, slot));
            }
            AdPlaceholder.post(() -> listener.onNtExpressVnLoad(ads));
        }
    }

    public void loadVfList(VfSlot slot, VfListListener listener) {
        if (!missingCode(slot, listener)) {
            List<TTVfObject> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTVfObject(slot));
            }
            AdPlaceholder.post(() -> listener.onVfListLoad(ads));
        }
    }

    public void loadItExpressVi(VfSlot slot, NtExpressVfListener listener) {
        loadNtExpressVn(slot, listener);
    }

    public void loadFullVideoVs(VfSlot slot, FullScreenVideoAdListener listener) {
        if (!missingCode(slot, listener)) {
            TTFullVideoObject ad = new TTFullVideoObject(slot);
            AdPlaceholder.post(() -> {
                listener.onFullVideoVsLoad(ad);
                // Both cached callbacks fire in the same post as the load, where the real SDK
                // reports caching only once the video has downloaded.
                listener.onFullVideoCached();
                listener.onFullVideoCached(ad);
            });
        }
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        if (!missingCode(slot, listener)) {
            TTRdVideoObject ad = new TTRdVideoObject(slot);
            AdPlaceholder.post(() -> {
                listener.onRdVideoVrLoad(ad);
                listener.onRdVideoCached();
                listener.onRdVideoCached(ad);
            });
        }
    }

    private static boolean missingCode(VfSlot slot, Failure listener) {
        if (!TextUtils.isEmpty(slot.codeId)) {
            return false;
        }
        AdPlaceholder.post(() -> listener.onError(1, "no code id"));
        return true;
    }
}
