/*
 * Adapts one SDK NativeUnifiedADData to the mediation DrawVideoMaterial. It exposes the ad's text,
 * price and material type, and binds its video into a reusable MediaView. bindView wraps the
 * caller's layout in the NativeAdContainer that the SDK requires, installs the interaction
 * listener, and turns SDK exposure, click and download-status events into listener calls and
 * AppStatus updates. DrawVideoLoader depends on getMaterialType to filter ads and on getNativeAd
 * to preload video. Resume and pause are passed to the SDK object.
 */
package com.ads.mediation.source.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.sdk.core.core.R;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AppStatus;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.DrawVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.HashSet;
import java.util.List;

/**
 * 腾讯广点通信息流广告——物料类
 */
public class NativeMaterial extends DrawVideoMaterial {

    private NativeUnifiedADData nativeAd;

    /**
     * Created lazily by the first bindMediaView and reused afterwards, so the same view moves
     * between containers.
     */
    private MediaView mediaView;

    public NativeMaterial(NativeUnifiedADData nativeAd) {
        super(NativeAdMapper.fromNativeAd(nativeAd));
        this.nativeAd = nativeAd;
    }

    NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }

    /**
     * getTitle and getDesc both read the SDK title and description and pick between them with
     * longerString and shorterString, so the SDK title is not always what getTitle returns.
     */
    @Override
    public String getTitle() {
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        return CM.use(IStringUtils.class).longerString(title, desc);
    }

    @Override
    public String getDesc() {
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        return CM.use(IStringUtils.class).shorterString(title, desc);
    }

    @Override
    public String getPlatform() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getSource() {
        return StringDecryptor.decrypt("");
    }

    /**
     * An exact eCPM above 0 is returned as digits, for example 120 gives "120"; otherwise the
     * SDK's level string is returned.
     */
    @Override
    public String getECPMLevel() {
        int eCPM = nativeAd.getECPM();
        return eCPM > 0 ? eCPM + "" : nativeAd.getECPMLevel();
    }

    @Override
    public boolean isDownload() {
        return nativeAd.isAppAd();
    }

    /**
     * DrawVideoLoader keeps only materials whose type is 15; any non-video pattern gives -1.
     */
    @Override
    public int getMaterialType() {
        // 2：视频广告
        if (nativeAd.getAdPatternType() == 2) {
            return 15;
        }
        return -1;
    }

    @Override
    public void sendLossNotification(int winnerPrice) {
        if (isBiddingAd()) {
            // The material's own price is parsed from getECPMLevel, falling back to 0, and sent to
            // the SDK together with the winner's price.
            nativeAd.sendLossNotification(CM.use(IStringUtils.class).intValue(getECPMLevel(), 0), winnerPrice, "");
        }
    }

    @Override
    public void sendWinNotification(int price, int secondPrice) {
        if (isBiddingAd()) {
            nativeAd.sendWinNotification(price);
        }
    }

    @Override
    public void bindMediaView(InnerMediaView container, MediaOptions options, final VideoListener listener) {
        Context context = container.getContext();

        if (mediaView == null) {
            mediaView = new MediaView(context);
        }

        // Android allows a view only one parent, so the reused MediaView is detached from any
        // earlier container before it is added again.
        ViewGroup parent = (ViewGroup) mediaView.getParent();
        if (parent != null) {
            parent.removeView(mediaView);
        }
        // Anything already in the container is removed, so after binding it holds only the
        // MediaView.
        container.removeAllViews();
        container.addView(mediaView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // If options is null, the defaults are muted autoplay, detail page enabled, autoplay
        // policy 1 and user controls disabled.
        nativeAd.bindMediaView(mediaView, new VideoOption.Builder().
                setAutoPlayMuted(options != null ? options.isAutoPlayMuted() : true)
                .setEnableDetailPage(options != null ? options.isEnableDetailPage() : true)
                .setAutoPlayPolicy(options != null ? options.getAutoPlayPolicy() : 1)
                .setEnableUserControl(options != null ? options.isEnableUserControl() : false)
                .build(), new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                if (null != listener) {
                    listener.onVideoInit();
                }
            }

            @Override
            public void onVideoLoading() {
                if (null != listener) {
                    listener.onVideoLoading();
                }
            }

            @Override
            public void onVideoReady() {
                if (null != listener) {
                    listener.onVideoReady();
                }
            }

            // The SDK's video duration is not passed on; the listener gets only the event.
            @Override
            public void onVideoLoaded(int videoDuration) {
                if (null != listener) {
                    listener.onVideoLoaded();
                }
            }

            @Override
            public void onVideoStart() {
                if (null != listener) {
                    listener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (null != listener) {
                    listener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (null != listener) {
                    listener.onVideoResume();
                }
            }

            @Override
            public void onVideoCompleted() {
                if (null != listener) {
                    listener.onVideoCompleted();
                }
            }

            // Details of the AdError are dropped, and the listener only learns that an error
            // happened.
            @Override
            public void onVideoError(AdError adError) {
                if (null != listener) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onVideoStop() {
                if (null != listener) {
                    listener.onVideoStop();
                }
            }

            @Override
            public void onVideoClicked() {
                if (null != listener) {
                    listener.onVideoClicked();
                }
            }
        });


    }

    @Override
    public void loadLabel(ImageView labelView, int labelImageRes) {
        if (labelView == null) {
            return;
        }

        labelView.setVisibility(View.VISIBLE);
        // A labelImageRes of 1 selects the round label; any other value selects the plain label.
        labelView.setImageResource(1 == labelImageRes ? R.drawable.xm_label_gdt_plus_round : R.drawable.xm_label_gdt_plus);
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
    public View bindView(View container, List<View> clickViews, List<View> customClickViews, View downloadView, IMaterialInteractionListener interactionListener) {
        // Containers that are not a ViewGroup are rejected, because each branch below has to add
        // or remove children.
        if (!(container instanceof ViewGroup)) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(""));
        }

        ViewGroup adContainer = null;
        Context context = container.getContext();

        // A container that is already a NativeAdContainer is bound in place with no change to the
        // layout.
        if (container instanceof NativeAdContainer) {
            adContainer = (ViewGroup) container;
        } else if (container.getClass().getName().equals(StringDecryptor.decrypt("")) || container.getClass().getName().startsWith(StringDecryptor.decrypt(""))) {
            ViewGroup container2 = (ViewGroup) container;
            if (container2.getChildCount() == 0) {
                throw new RuntimeException(StringDecryptor.decrypt(""));
            }
            View targetView = container2.getChildAt(0);
            container2.removeView(targetView);

            NativeAdContainer nativeAdContainer = new NativeAdContainer(context);
            nativeAdContainer.addView(targetView);

            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (parent != null) {
                parent.addView(nativeAdContainer, layoutParams);
            }
            adContainer = nativeAdContainer;
        } else {
            // Layout params are copied before the container moves, and margins are kept when
            // present. The wrapper is added with addView and no index, so it is appended as the
            // parent's last child. With no parent, the wrapper is returned detached.
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            ViewGroup.LayoutParams layoutParams2 = layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) layoutParams)
                    : layoutParams == null ? null : new ViewGroup.LayoutParams(layoutParams);

            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
            NativeAdContainer nativeAdContainer = new NativeAdContainer(context);
            nativeAdContainer.addView(container);

            if (parent != null) {
                parent.addView(nativeAdContainer, layoutParams2);
            }

            adContainer = nativeAdContainer;
        }


        // The listener is installed before bindAdToView, so an exposure event that arrives during
        // binding still finds it.
        setInteractionListener(new InteractionListenerWrapper(this, interactionListener));
        increaseExposedCount();

        // Every branch above leaves adContainer a NativeAdContainer, which this cast depends on.
        // customClickViews and downloadView are not passed to the SDK.
        nativeAd.bindAdToView(context, (NativeAdContainer) adContainer, null, clickViews);
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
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
            public void onADError(AdError error) {

            }

            @Override
            public void onADStatusChanged() {
                // SDK status 0 is idle and maps to (1,0), 1 is installed and maps to (4,100), 2
                // maps to (1,0) with no listener call, 4 is downloading and uses the current
                // progress, and 8 is finished and maps to (3,100). Any other status changes
                // nothing.
                HashSet<HashWeakReference<DownloadListener>> downloadListeners = getDownloadListeners();
                if (downloadListeners == null) {
                    return;
                }
                for (HashWeakReference<DownloadListener> weakReference : downloadListeners) {
                    // Listeners that have been garbage-collected are skipped. The status is read
                    // again for each live listener, so updateAppStatus runs once per live
                    // listener.
                    DownloadListener downloadListener = weakReference.get();
                    if (downloadListener != null) {
                        int appStatus = nativeAd.getAppStatus();
                        if (appStatus == 0) {
                            AppStatus status = new AppStatus(1, 0);
                            updateAppStatus(status);
                            downloadListener.onIdle();
                        } else if (appStatus == 1) {
                            AppStatus status = new AppStatus(4, 100);
                            updateAppStatus(status);
                            downloadListener.onInstalled();
                        } else if (appStatus == 2) {
                            AppStatus status = new AppStatus(1, 0);
                            updateAppStatus(status);
                        } else if (appStatus == 4) {
                            int progress = nativeAd.getProgress();
                            AppStatus status = new AppStatus(2, progress);
                            updateAppStatus(status);
                            downloadListener.onDownloadActive(progress);
                        } else if (appStatus == 8) {
                            AppStatus status = new AppStatus(3, 100);
                            updateAppStatus(status);
                            downloadListener.onDownloadFinished();
                        }
                    }
                }
            }
        });


        // The caller should place the returned view, because the given container may have been
        // wrapped or taken out of its parent.
        return adContainer;
    }

    @Override
    public List<Image> getImageList() {
        // No image list is given, because only video-pattern ads pass the loader's filter.
        return null;
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

    @Override
    public void onResume() {
        nativeAd.resume();
    }

    @Override
    public void onPause() {
        // Pausing the host stops the video instead of pausing it, while onResume only calls the
        // SDK's resume.
        nativeAd.stopVideo();
    }
}
