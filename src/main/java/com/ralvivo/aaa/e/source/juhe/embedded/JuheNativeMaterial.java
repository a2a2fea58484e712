/*
 * Adapts one voguetool NativeAdData to the mediation layer's DrawVideoMaterial. bindView attaches
 * the ad to the caller's container and routes the SDK's click, exposure and app-download status
 * events to the installed interaction listener and the registered download listeners.
 * bindMediaView places a single reused MediaAdView in the caller's media slot and forwards video
 * events to the given listener. Title, description and eCPM level are read live from the native
 * ad, and the lifecycle and video controls delegate to it. JuheEmbeddedLoader creates the
 * instances and keeps only those whose material type is 15.
 */
package com.ralvivo.aaa.e.source.juhe.embedded;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AppStatus;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.DrawVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.NativeAdData;
import com.voguetool.sdk.client.NativeAdListener;
import com.voguetool.sdk.client.VideoSettings;
import com.voguetool.sdk.client.media.MediaAdView;
import com.voguetool.sdk.client.media.NativeAdMediaListener;

import java.util.HashSet;
import java.util.List;

public class JuheNativeMaterial extends DrawVideoMaterial {
    /**
     * The SDK ad that every delegating method uses. It is set once in the constructor.
     */
    private NativeAdData nativeAd;
    /**
     * The view the SDK returned from the latest bindView, which is also handed back to the caller.
     */
    private ViewGroup mediaContainer;
    /**
     * Created lazily on the first bindMediaView and reused afterwards. It is moved between hosts
     * rather than recreated.
     */
    private MediaAdView mediaView;

    public JuheNativeMaterial(NativeAdData nativeAd) {
        // The superclass receives a snapshot built by JuheMaterialConverter, but getTitle and
        // getDesc below read from nativeAd instead.
        super(JuheMaterialConverter.toMaterial(nativeAd));
        this.nativeAd = nativeAd;
    }

    /**
     * Package-private so JuheEmbeddedLoader can load the video of a single result before reporting
     * it.
     */
    NativeAdData getNativeAd() {
        return nativeAd;
    }

    @Override
    public void bindMediaView(InnerMediaView mediaView, MediaOptions mediaOptions, final VideoListener videoListener) {
        Context context = mediaView.getContext();
        if (this.mediaView == null) {
            this.mediaView = new MediaAdView(context);
        }
        // A reused media view may still sit in an earlier host. It is detached first because
        // Android rejects adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) this.mediaView.getParent();
        if (parent != null) {
            parent.removeView(this.mediaView);
        }
        // The host is cleared so the ad view is its only child. Here -1 is MATCH_PARENT width and
        // -2 is WRAP_CONTENT height.
        mediaView.removeAllViews();
        mediaView.addView(this.mediaView, new ViewGroup.LayoutParams(-1, -2));
        // Playback follows the caller's MediaOptions: muted autoplay, detail page, autoplay policy
        // and user control.
        VideoSettings videoSettings = new VideoSettings.Builder()
                .setAutoPlayMuted(mediaOptions.isAutoPlayMuted())
                .setEnableDetailPage(mediaOptions.isEnableDetailPage())
                .setAutoPlayPolicy(mediaOptions.getAutoPlayPolicy())
                .setEnableUserControl(mediaOptions.isEnableUserControl())
                .build();
        // Each SDK video event is passed on only when a videoListener was given. The SDK's error
        // object and the video duration are not passed on, since the VideoListener methods used
        // here take no arguments.
        nativeAd.bindMediaView(this.mediaView, videoSettings, new NativeAdMediaListener() {
            @Override
            public void onVideoClicked() {
                if (null != videoListener) {
                    videoListener.onVideoClicked();
                }
            }

            @Override
            public void onVideoCompleted() {
                if (null != videoListener) {
                    videoListener.onVideoCompleted();
                }
            }

            @Override
            public void onVideoError(AdError adError) {
                if (null != videoListener) {
                    videoListener.onVideoError();
                }
            }

            @Override
            public void onVideoInit() {
                if (null != videoListener) {
                    videoListener.onVideoInit();
                }
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                if (null != videoListener) {
                    videoListener.onVideoLoaded();
                }
            }

            @Override
            public void onVideoLoading() {
                if (null != videoListener) {
                    videoListener.onVideoLoading();
                }
            }

            @Override
            public void onVideoPause() {
                if (null != videoListener) {
                    videoListener.onVideoPause();
                }
            }

            @Override
            public void onVideoReady() {
                if (null != videoListener) {
                    videoListener.onVideoReady();
                }
            }

            @Override
            public void onVideoResume() {
                if (null != videoListener) {
                    videoListener.onVideoResume();
                }
            }

            @Override
            public void onVideoStart() {
                if (null != videoListener) {
                    videoListener.onVideoStart();
                }
            }

            @Override
            public void onVideoStop() {
                if (null != videoListener) {
                    videoListener.onVideoStop();
                }
            }
        });
    }

    @Override
    public View bindView(View adContainer, List<View> clickableViews, List<View> creativeViews, View cornerView, IMaterialInteractionListener interactionListener) {
        // A container that is not a ViewGroup is rejected before any view or listener state
        // changes.
        if (!(adContainer instanceof ViewGroup)) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(""));
        }
        Context context = adContainer.getContext();
        final View realContainer;
        String containerClsName = adContainer.getClass().getName();
        // For two container classes matched by exact class name, the wrapper is unwrapped. Its
        // first child takes the wrapper's place in the parent, using the wrapper's layout params.
        // An empty wrapper throws, and a wrapper with no parent leaves the child detached from any
        // view.
        if (containerClsName.equals(StringDecryptor.decrypt(""))
                || containerClsName.equals(StringDecryptor.decrypt(""))) {
            ViewGroup wrapper = (ViewGroup) adContainer;
            int viewCount = wrapper.getChildCount();
            if (viewCount == 0) {
                throw new RuntimeException(StringDecryptor.decrypt(""));
            }
            // the wrapper's first child takes the wrapper's place in its parent
            View nativeAdView = wrapper.getChildAt(0);
            wrapper.removeView(nativeAdView);
            ViewGroup wrapperParent = (ViewGroup) adContainer.getParent();
            if (wrapperParent != null) {
                wrapperParent.removeView(adContainer);
            }
            // Read after the wrapper's removal; these are still the params it held in its old
            // parent.
            ViewGroup.LayoutParams adParams = adContainer.getLayoutParams();
            if (wrapperParent != null) {
                wrapperParent.addView(nativeAdView, adParams);
            }
            realContainer = nativeAdView;
        } else {
            realContainer = adContainer;
        }

        // The listener and exposure count are set before the SDK bind, so the listener is in place
        // for any event the SDK fires from then on.
        setInteractionListener(new AbstractEmbeddedMaterial.InteractionListenerWrapper(this, interactionListener));
        increaseExposedCount();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        NativeAdListenerImpl nativeAdListener = new NativeAdListenerImpl();
        // The SDK gets the resolved container, the caller's clickable views and corner view, and
        // wrap-content params. creativeViews is not forwarded, and the returned view must be a
        // ViewGroup for the cast to succeed.
        mediaContainer = (ViewGroup) nativeAd.bindView(realContainer, null, layoutParams, clickableViews, cornerView, nativeAdListener);
        return mediaContainer;
    }

    @Override
    public String getDesc() {
        // Chooses between the SDK title and description through IStringUtils.shorterString, while
        // getTitle applies longerString to the same two values.
        String rawTitle = nativeAd.getTitle();
        String rawDesc = nativeAd.getDesc();
        return CM.use(IStringUtils.class).shorterString(rawTitle, rawDesc);
    }

    @Override
    public String getECPMLevel() {
        // Comes straight from the SDK ad, unlike the banner material, which returns null.
        return nativeAd.getECPMLevel();
    }

    @Override
    public int getMaterialType() {
        // 15 marks a video ad and -1 anything else. JuheEmbeddedLoader drops every ad that does
        // not report 15.
        if (nativeAd.isVideoAd()) {
            return 15;
        }
        return -1;
    }

    @Override
    public List<Image> getImageList() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public String getPlatform() {
        // Platform and source are fixed decrypted strings, independent of the AdData given to the
        // superclass.
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getSource() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getTitle() {
        String rawTitle = nativeAd.getTitle();
        String rawDesc = nativeAd.getDesc();

        return CM.use(IStringUtils.class).longerString(rawTitle, rawDesc);
    }

    @Override
    public boolean isDownload() {
        return nativeAd.isAppAd();
    }

    @Override
    public void loadLabel(final ImageView imageView, final int width) {
    }


    @Override
    public void onPause() {
        // A host pause maps to stopVideo rather than pauseVideo. pauseVideo and resumeVideo below
        // forward to the matching SDK calls.
        nativeAd.stopVideo();
    }

    @Override
    public void onResume() {
        nativeAd.resume();
    }

    @Override
    public void pauseVideo() {
        nativeAd.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        nativeAd.resumeVideo();
    }

    /**
     * An inner class so SDK events reach this material's current interaction listener and download
     * listeners. Both are read when the event arrives, not captured at bind time.
     */
    private class NativeAdListenerImpl implements NativeAdListener {

        @Override
        public void onADClicked() {
            InteractionListener interactionListener = getInteractionListener();
            if (interactionListener != null) {
                interactionListener.onAdClick();
            }
        }

        @Override
        public void onADExposed() {
            InteractionListener interactionListener = getInteractionListener();
            if (interactionListener != null) {
                interactionListener.onAdShow();
            }
        }

        @Override
        public void onADStatusChanged() {
            // Listeners are held weakly; any whose referent has been collected are skipped.
            HashSet<HashWeakReference<DownloadListener>> downloadListeners = getDownloadListeners();
            if (downloadListeners == null) {
                return;
            }
            for (HashWeakReference<DownloadListener> reference : downloadListeners) {
                DownloadListener listener = reference.get();
                if (listener == null) {
                    continue;
                }
                // Status is read and dispatched once for each live listener, so with two live
                // listeners dispatchAppStatus runs twice, and with none it runs zero times. Status
                // 0 gives AppStatus(1,0) and onIdle. Status 1 gives (4,100) and onInstalled.
                // Status 2 gives (1,0) with no listener call. Status 4 gives (2, progress), so a
                // progress of 40 gives (2,40), plus onDownloadActive(40). Status 8 gives (3,100)
                // and onDownloadFinished. Any other value does nothing.
                int appStatus = nativeAd.getAppStatus();
                if (appStatus == 0) {
                    AppStatus status = new AppStatus(1, 0);
                    dispatchAppStatus(status);
                    listener.onIdle();
                } else if (appStatus == 1) {
                    AppStatus status = new AppStatus(4, 100);
                    dispatchAppStatus(status);
                    listener.onInstalled();
                } else if (appStatus == 2) {
                    AppStatus status = new AppStatus(1, 0);
                    dispatchAppStatus(status);
                } else if (appStatus == 4) {
                    int progress = nativeAd.getProgress();
                    AppStatus status = new AppStatus(2, progress);
                    dispatchAppStatus(status);
                    listener.onDownloadActive(progress);
                } else if (appStatus == 8) {
                    AppStatus status = new AppStatus(3, 100);
                    dispatchAppStatus(status);
                    listener.onDownloadFinished();
                }
            }
        }

        @Override
        public void onAdError(AdError adError) {
        }
    }
}
