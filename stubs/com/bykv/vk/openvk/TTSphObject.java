// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves: a splash ad.
package com.bykv.vk.openvk;

import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

public class TTSphObject {
    public interface VfInteractionListener {
        void onShow(View view, int type);

        void onClicked(View view, int type);

        void onSkip();

        void onTimeOver();
    }

    private final Context context;
    private final String title;
    private VfInteractionListener listener;
    private View view;

    TTSphObject(Context context, VfSlot slot) {
        this.context = context;
        this.title = AdPlaceholder.title(slot.codeId);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // a placeholder is no app download
    }

    public void setSplashInteractionListener(VfInteractionListener listener) {
        this.listener = listener;
    }

    /** The splash, which reports to the listener set before this call. */
    public View getSplashView() {
        if (view == null) {
            final VfInteractionListener l = listener;
            view = AdPlaceholder.splash(context, title, () -> l.onShow(view, TTVfNative.INTERACTION_PAGE),
                    () -> l.onClicked(view, TTVfNative.INTERACTION_PAGE), l::onSkip, l::onTimeOver);
        }
        return view;
    }
}
