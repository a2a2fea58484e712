// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves: an express (template)
// ad, whose rendered view is a placeholder.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import standin.AdPlaceholder;

/**
 * Builds a plain text view in place of a rendered template ad: render never calls onRenderFail and
 * reports success with the slot's own size, where the real SDK renders the template it downloads
 * and can fail.
 */
public class TTNtExpressObject {
    public interface ExpressNtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface NtInteractionListener extends ExpressNtInteractionListener {
        void onDismiss();
    }

    private final VfSlot slot;
    private final TextView view;
    private ExpressNtInteractionListener listener;

    TTNtExpressObject(Context context, VfSlot slot) {
        this.slot = slot;
        view = AdPlaceholder.view(context, AdPlaceholder.title(slot.codeId), () -> {
            if (listener != null) {
                listener.onClicked(getView(), TTVfNative.INTERACTION_PAGE);
            }
        });
        if (slot.expressHeight > 0) {
            view.setMinHeight((int) (slot.expressHeight * context.getResources().getDisplayMetrics().density));
        }
        AdPlaceholder.onShown(view, () -> {
            if (listener != null) {
                listener.onShow(view, TTVfNative.INTERACTION_PAGE);
            }
        });
    }

    private View getView() {
        return view;
    }

    /** Image, not video (5 or 15). */
    public int getImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return TTVfNative.INTERACTION_PAGE;
    }

    public void setExpressInteractionListener(ExpressNtInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The callback is ignored and no dislike menu is ever shown, unlike the real SDK.
     */
    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
        // a placeholder offers no dislike menu
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // a placeholder is no app download
    }

    public void render() {
        AdPlaceholder.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    /** Shows the rendered ad as an interstitial over activity. */
    public void showInteractionExpressAd(Activity activity) {
        AdPlaceholder.page(activity, view, () -> {
            if (listener instanceof NtInteractionListener) {
                ((NtInteractionListener) listener).onDismiss();
            }
        });
    }
}
