/*
 * Wraps one SDK NativeAdData as an embedded material that the host can render, track and control.
 * Display happens in two steps: bindMediaView only stores a renderTask, and bindView passes
 * through bindViewInternal, which has the SDK bind the host layout, finds the enclosing
 * BaseMaterialView's media view, and then runs the stored task to put a MediaAdView into the host
 * container. SDK callbacks reach the interaction and download listeners held by
 * AbstractEmbeddedMaterial through AdListenerImpl. Pause, resume, attach and the text, image and
 * type getters forward to the NativeAdData.
 */
package com.ralvivo.aaa.e.source.juhe.nativead;

import static com.ads.core.sdk.keys.StringDecryptor.decrypt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.ralvivo.aaa.e.display.IMediaView;
import com.ralvivo.aaa.e.mediation.api.AppStatus;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.NativeAdData;
import com.voguetool.sdk.client.NativeAdListener;
import com.voguetool.sdk.client.VideoSettings;
import com.voguetool.sdk.client.media.MediaAdView;
import com.voguetool.sdk.client.media.NativeAdMediaListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NativeAdMaterial extends AbstractEmbeddedMaterial {
    private NativeAdData nativeAd;
    /**
     * Taken from the nearest BaseMaterialView ancestor in attachMediaView and used only to receive
     * the label drawable.
     */
    private IMediaView mediaView;
    /**
     * Set by bindMediaView and run by every bindViewInternal call. If bindMediaView was never
     * called it stays null, and no video view is created.
     */
    private Runnable renderTask;
    /**
     * The container the SDK's bindView returns around the host layout; bindView hands this to its
     * caller instead of the host view.
     */
    private ViewGroup adContainer;
    /**
     * Created on the first render and reused afterwards; each render detaches it from its old
     * parent before adding it again.
     */
    private MediaAdView mediaAdView;

    public NativeAdMaterial(NativeAdData nativeAd) {
        // The base class receives the mapped AdData, which carries type 1 or 2, while
        // getMaterialType below reports 3, 4 or 5.
        super(NativeAdMapper.convert(nativeAd));
        this.nativeAd = nativeAd;
    }

    /**
     * Package-private so FeedAdLoader can preload a single video ad before delivering it.
     */
    NativeAdData getNativeAd() {
        return nativeAd;
    }

    @Override
    public void bindMediaView(final InnerMediaView container, final MediaOptions mediaOptions, final VideoListener videoListener) {
        // Deferred until the ad view has been bound in bindViewInternal
        renderTask = new Runnable() {
            @Override
            public void run() {
                // A null container means nothing is rendered and no media listener is bound to the
                // ad.
                if (container == null) {
                    return;
                }
                Context context = container.getContext();
                if (mediaAdView == null) {
                    mediaAdView = new MediaAdView(context);
                }
                // An Android view can have only one parent, and adding it again without removing
                // it first throws IllegalStateException.
                ViewGroup parent = (ViewGroup) mediaAdView.getParent();
                if (parent != null) {
                    parent.removeView(mediaAdView);
                }
                // Clears the container so the media view is its only child.
                container.removeAllViews();
                container.addView(mediaAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // If mediaOptions is null the defaults are muted autoplay, detail page enabled,
                // policy 1 and user control off.
                VideoSettings videoSettings = new VideoSettings.Builder()
                        .setAutoPlayMuted(mediaOptions != null ? mediaOptions.isAutoPlayMuted() : true)
                        .setEnableDetailPage(mediaOptions != null ? mediaOptions.isEnableDetailPage() : true)
                        .setAutoPlayPolicy(mediaOptions != null ? mediaOptions.getAutoPlayPolicy() : 1)
                        .setEnableUserControl(mediaOptions != null ? mediaOptions.isEnableUserControl() : false)
                        .build();
                // Every SDK video event is forwarded to videoListener when one was given. The
                // SDK's extra arguments are dropped, such as the AdError in onVideoError and the
                // int in onVideoLoaded.
                nativeAd.bindMediaView(mediaAdView, videoSettings, new NativeAdMediaListener() {
                    @Override
                    public void onVideoClicked() {
                        if (videoListener != null) {
                            videoListener.onVideoClicked();
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        if (videoListener != null) {
                            videoListener.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (videoListener != null) {
                            videoListener.onVideoError();
                        }
                    }

                    @Override
                    public void onVideoInit() {
                        if (videoListener != null) {
                            videoListener.onVideoInit();
                        }
                    }

                    @Override
                    public void onVideoLoaded(int i) {
                        if (videoListener != null) {
                            videoListener.onVideoLoaded();
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        if (videoListener != null) {
                            videoListener.onVideoLoading();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        if (videoListener != null) {
                            videoListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoReady() {
                        if (videoListener != null) {
                            videoListener.onVideoReady();
                        }
                    }

                    @Override
                    public void onVideoResume() {
                        if (videoListener != null) {
                            videoListener.onVideoResume();
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        if (videoListener != null) {
                            videoListener.onVideoStart();
                        }
                    }

                    @Override
                    public void onVideoStop() {
                        if (videoListener != null) {
                            videoListener.onVideoStop();
                        }
                    }
                });
            }
        };
    }

    @Override
    public View bindView(View adView,
                         List<View> clickableViews,
                         List<View> creativeViews,
                         View closeView,
                         IMaterialInteractionListener interactionListener) {
        // A ViewGroup is required because children may be moved below and bindViewInternal takes a
        // ViewGroup.
        if (!(adView instanceof ViewGroup)) {
            throw new IllegalArgumentException(decrypt(""));
        }
        ViewGroup viewGroup = (ViewGroup) adView;
        // The content view recorded here is the original adView, even if the swap below binds its
        // child instead.
        setAdContentView(viewGroup);
        Context context = adView.getContext();

        // For two specific view classes, put the first child in the view's place and bind that instead
        if (adView.getClass().getName().equals(decrypt("")) ||
                adView.getClass().getName().equals(decrypt(""))) {
            // An empty wrapper throws before any view is moved, so the hierarchy is left
            // unchanged.
            if (viewGroup.getChildCount() == 0) {
                throw new RuntimeException(decrypt(""));
            }
            // The child is removed from the wrapper first so that it has no parent when it is
            // added to parentView.
            View childAt = viewGroup.getChildAt(0);
            viewGroup.removeView(childAt);
            ViewGroup parentView = (ViewGroup) adView.getParent();
            if (parentView != null) {
                parentView.removeView(adView);
            }
            // The child takes the wrapper's layout params and its slot. If the wrapper had no
            // parent, the child is bound while detached from any hierarchy.
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            if (parentView != null) {
                parentView.addView(childAt, layoutParams);
            }
            adView = childAt;
        }
        // The caller gets back the SDK's container, not adView.
        return bindViewInternal(context, (ViewGroup) adView, clickableViews, closeView, interactionListener);
    }

    @Override
    public void onPause() {
        nativeAd.stopVideo();
    }

    @Override
    public void onResume() {
        nativeAd.resume();
    }

    @Override
    public String getTitle() {
        // The title is whichever of the SDK's title and description longerString picks, and
        // getDesc uses shorterString on the same pair, so the two fields share that pair between
        // them.
        return CM.use(IStringUtils.class).longerString(
                nativeAd.getTitle(), nativeAd.getDesc());
    }

    @Override
    public String getDesc() {
        return CM.use(IStringUtils.class).shorterString(
                nativeAd.getTitle(), nativeAd.getDesc());
    }

    @Override
    public List<Image> getImageList() {
        List<String> list = nativeAd.getImageList();
        List<Image> images;
        // Without an image list the single image URL is used, so the result always has at least
        // one entry; the size values are always 0.
        if (list == null || list.isEmpty()) {
            images = new ArrayList<>(1);
            images.add(new Image(nativeAd.getImageUrl(), 0, 0));
        } else {
            images = new ArrayList<>(list.size());
            for (String url : list) {
                images.add(new Image(url, 0, 0));
            }
        }
        return images;
    }

    @Override
    public boolean isDownload() {
        return nativeAd.isAppAd();
    }

    @Override
    public int getMaterialType() {
        // Video takes priority even if images exist. For example, a non-video ad with no image
        // list gives 3, and one with two images gives 4.
        if (nativeAd.isVideoAd()) {
            return 5;
        }
        if (nativeAd.getImageList() == null || nativeAd.getImageList().isEmpty()) {
            return 3;
        }
        return 4;
    }

    @Override
    public String getPlatform() {
        return decrypt("");
    }

    @Override
    public String getECPMLevel() {
        return nativeAd.getECPMLevel();
    }

    @Override
    public String getSource() {
        return decrypt("");
    }

    @Override
    public void pauseVideo() {
        nativeAd.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        nativeAd.resumeVideo();
    }

    @Override
    public void loadLabel(ImageView imageView, int defaultResId) {
        // The juhe Ad source label process in bindViewInternal method.
    }

    @Override
    public void attach(Activity activity) {
        // Both attach overloads forward the host Activity or Dialog to the SDK unchanged.
        nativeAd.attach(activity);
    }

    @Override
    public void attach(Dialog dialog) {
        nativeAd.attach(dialog);
    }

    public View bindViewInternal(Context context,
                                 ViewGroup adView,
                                 List<View> clickableViews,
                                 View closeView,
                                 IMaterialInteractionListener interactionListener) {
        // Each bind replaces the interaction listener with a new wrapper around the one given, so
        // only the latest listener receives events.
        setInteractionListener(new InteractionListenerWrapper(this, interactionListener));
        FrameLayout.LayoutParams adViewParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // AdListenerImpl is what receives this ad's exposure, click and download-status events
        // from the SDK.
        adContainer = (ViewGroup) nativeAd.bindView(adView, null, adViewParam,
                clickableViews, closeView, new AdListenerImpl());
        // renderTask runs only after the SDK has bound the layout, which is why bindMediaView
        // defers it. Each rebind runs it again, reusing mediaAdView.
        attachMediaView(adContainer, adView);
        if (renderTask != null) {
            renderTask.run();
        }
        return adContainer;
    }

    private void attachMediaView(ViewGroup adContainer, ViewGroup adView) {
        try {
            ViewParent parent = adView.getParent();
            // Walks the ancestors up to the root, and the first BaseMaterialView found supplies
            // the media view.
            while (parent != null) {
                if (parent instanceof BaseMaterialView) {
                    mediaView = ((BaseMaterialView) parent).getMediaView();
                    break;
                }
                parent = parent.getParent();
            }
            if (mediaView == null) {
                return;
            }
            // Hide the SDK's image views and show their drawable in the media view's label
            ViewGroup adFpView = (ViewGroup) adContainer.getChildAt(0);
            for (int i = 0; i < adFpView.getChildCount(); i++) {
                if (adFpView.getChildAt(i) instanceof ImageView) {
                    ImageView imageView = (ImageView) adFpView.getChildAt(i);
                    imageView.setVisibility(View.GONE);
                    // The drawable is read 500 ms after hiding rather than immediately, so the
                    // label gets whatever the image view holds at that moment.
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mediaView.getLabelView().setImageDrawable(imageView.getDrawable());
                        }
                    }, 500);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private class AdListenerImpl implements NativeAdListener {

        @Override
        public void onADExposed() {
            // The exposure is counted even when no interaction listener is set.
            increaseExposedCount();
            InteractionListener interactionListener = getInteractionListener();
            if (interactionListener != null) {
                interactionListener.onAdShow();
            }
        }

        @Override
        public void onADClicked() {
            InteractionListener interactionListener = getInteractionListener();
            if (interactionListener != null) {
                interactionListener.onAdClick();
            }
        }

        @Override
        public void onAdError(AdError adError) {

        }

        @Override
        public void onADStatusChanged() {
            // Weak references whose listener has been collected are skipped, and a null set means
            // there is nothing to notify.
            HashSet<HashWeakReference<DownloadListener>> listeners = getDownloadListeners();
            if (listeners == null) {
                return;
            }
            for (HashWeakReference<DownloadListener> hashWeakReference : listeners) {
                DownloadListener listener = hashWeakReference.get();
                if (listener != null) {
                    // SDK status 0 gives AppStatus(1, 0) and onIdle, 1 gives (4, 100) and
                    // onInstalled, 2 gives (1, 0) with no listener call, 4 gives (2, progress) and
                    // onDownloadActive, 8 gives (3, 100) and onDownloadFinished, and any other
                    // status does nothing. notifyDownloadState runs once per live listener, so
                    // three live listeners broadcast the same state three times.
                    switch (nativeAd.getAppStatus()) {
                        case 0: {
                            AppStatus appStatus = new AppStatus(1, 0);
                            notifyDownloadState(appStatus);
                            listener.onIdle();
                            break;
                        }
                        case 1: {
                            AppStatus appStatus = new AppStatus(4, 100);
                            notifyDownloadState(appStatus);
                            listener.onInstalled();
                            break;
                        }
                        case 2: {
                            AppStatus appStatus = new AppStatus(1, 0);
                            notifyDownloadState(appStatus);
                            break;
                        }
                        case 4: {
                            int progress = nativeAd.getProgress();
                            AppStatus appStatus = new AppStatus(2, progress);
                            notifyDownloadState(appStatus);
                            listener.onDownloadActive(progress);
                            break;
                        }
                        case 8: {
                            AppStatus appStatus = new AppStatus(3, 100);
                            notifyDownloadState(appStatus);
                            listener.onDownloadFinished();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }
}
