// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves: a native (self-rendered)
// ad, built from the slot. The app draws it; a click on the views it registers reports a click.
package com.bykv.vk.openvk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

public class TTVfObject {
    public interface VfInteractionListener {
        void onClicked(View view, TTVfObject ad);

        void onCreativeClick(View view, TTVfObject ad);

        void onShow(TTVfObject ad);
    }

    private final VfSlot slot;

    TTVfObject(VfSlot slot) {
        this.slot = slot;
    }

    /** Large image, not video (5 or 15). */
    public int getImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return TTVfNative.INTERACTION_PAGE;
    }

    public String getTitle() {
        return AdPlaceholder.title(slot.codeId);
    }

    public String getDescription() {
        return "A placeholder ad";
    }

    public String getIconUrl() {
        return AdPlaceholder.IMAGE;
    }

    public List<String> getImageUrls() {
        return Collections.singletonList(AdPlaceholder.IMAGE);
    }

    /** Reports the ad shown once container is on screen, and a click on any of the given views. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final VfInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onClicked(v, this));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onCreativeClick(v, this));
            }
        }
        AdPlaceholder.onShown(container, () -> listener.onShow(this));
    }
}
