/*
 * Adapts one `NativeResponse` to the embedded material interface, with metadata built by
 * `BaiduNativeMaterialBuilder`. `getMaterialType` maps the response's style type to this code's
 * type numbers. That value drives `getImageList` and `bindMediaView`, and the loader uses it to
 * filter responses. `bindView` wires click views and SDK interaction callbacks to the wrapped
 * interaction listener and relays download state to registered `DownloadListener`s through
 * `reportDownloadStatus`. Win and loss results go back to the response only when `isBiddingAd`
 * holds.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.core.R;
import com.ralvivo.aaa.e.crypto.KeyDecryptor;
import com.ralvivo.aaa.e.mediation.api.AppStatus;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;
import com.ralvivo.aaa.e.utils.MediationUtils;
import com.qsmy.walkmonkey.api.FeedNativeView;
import com.qsmy.walkmonkey.api.NativeResponse;
import com.qsmy.walkmonkey.api.XAdNativeResponse;
import com.qsmy.walkmonkey.api.XNativeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BaiduNativeMaterial extends AbstractEmbeddedMaterial {
    /**
     * Created on first video bind and reused, moved between hosting views as needed.
     */
    private XNativeView nativeView;
    /**
     * Created on first non-video bind and reused in the same way as `nativeView`.
     */
    private FeedNativeView feedView;

    private NativeResponse response;

    public BaiduNativeMaterial(NativeResponse response) {
        super(BaiduNativeMaterialBuilder.toMaterial(response));
        this.response = response;
    }

    /**
     * One listener is shared by every click view and passes the tapped view to
     * `response.handleClick`. The resulting click notification comes back through the SDK's
     * `onAdClick` callback.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            response.handleClick(v, true);
        }
    };

    @Override
    public View bindView(View container, List<View> clickViews, List<View> creativeViews, View skipView, IMaterialInteractionListener listener) {
        // Set before the SDK callbacks are registered, so those callbacks find the wrapped
        // listener.
        setInteractionListener(new InteractionListenerWrapper(this, listener));
        setAdContentView((ViewGroup) container);
        // The exposure is counted at bind time, separately from the SDK's `onADExposed` event.
        increaseExposedCount();
        // `clickViews` must not be null; each view's previous click listener is replaced.
        for (View view : clickViews) {
            view.setOnClickListener(clickListener);
        }
        response.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onADExposureFailed(int i) {
            }

            @Override
            public void onAdClick() {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onADStatusChanged() {
                // Any SDK status change re-reads the download status and reports it to every live
                // listener.
                reportDownloadStatus();
            }
        });
        // Reports the current state right after binding, so listeners start with it before any
        // change event.
        reportDownloadStatus();
        return container;
    }

    @Override
    public void bindMediaView(InnerMediaView view, MediaOptions options, VideoListener listener) {
        // Video (type 5) uses `XNativeView`. Types 2, 3 and 4 use `FeedNativeView`. Type -1 binds
        // nothing.
        if (getMaterialType() == 5) {
            Context context = view.getContext();
            if (nativeView == null) {
                nativeView = new XNativeView(context);
            }
            // A view can have only one parent, and adding it while still attached elsewhere throws
            // `IllegalStateException`, so it is detached first.
            ViewGroup parent = (ViewGroup) nativeView.getParent();
            if (parent != null) {
                parent.removeView(nativeView);
            }
            view.removeAllViews();
            view.addView(nativeView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            //视频播放，设置各种属性
            nativeView.setShowProgress(true);
            //进度条颜色
            nativeView.setProgressBarColor(Color.GRAY);
            //进度条背景颜色
            nativeView.setProgressBackgroundColor(Color.BLACK);
            //进度条高度
            nativeView.setProgressHeightInDp(1);
            //关闭静音播放
            nativeView.setVideoMute(false);
            //传入视频原生广告item对象
            nativeView.setNativeItem(response);
            nativeView.render();
        } else if (getMaterialType() != -1) {
            Context context = view.getContext();
            if (feedView == null) {
                feedView = new FeedNativeView(context);
            }
            ViewGroup parent = (ViewGroup) feedView.getParent();
            if (parent != null) {
                parent.removeView(feedView);
            }
            view.removeAllViews();
            view.addView(feedView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // 初始化广告内容
            feedView.setAdData((XAdNativeResponse) response);
        }
    }

    @Override
    public int getMaterialType() {
        // Style type is checked before material type: 28–30 give 3, 33–34 give 2, 35–36 give 4,
        // and only then does a video response give 5, otherwise -1. For example, a video response
        // with style 33 yields 2. The value is recomputed on every call.
        int styleType = response.getStyleType();
        if (styleType == 28
                || styleType == 29
                || styleType == 30) {
            return 3;
        } else if (styleType == 33
                || styleType == 34) {
            return 2;
        } else if (styleType == 35
                || styleType == 36) {
            return 4;
        }
        if (response.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            return 5;
        }
        return -1;
    }

    @Override
    public void loadLabel(ImageView labelView, int materialStyle) {
        if (labelView != null) {
            labelView.setVisibility(View.VISIBLE);
            int imgResId;
            // Style 1 picks the round label; every other style gets the plain one.
            if (1 == materialStyle) {
                imgResId = R.drawable.xm_label_bd_plus_round;
            } else {
                imgResId = R.drawable.xm_label_bd_plus;
            }
            labelView.setImageResource(imgResId);
        }
    }

    @Override
    public List<Image> getImageList() {
        // Types 3 and 2 give one main image with its width and height. Type 4 gives one unsized
        // `Image` per multi-picture URL. Types 5 and -1 give an empty list.
        int materialType = getMaterialType();
        List<Image> list = new ArrayList<>();
        if (materialType == 3 || materialType == 2) {
            list.add(new Image(response.getImageUrl(), response.getMainPicWidth()
                    , response.getMainPicHeight()));
        } else if (materialType == 4) {
            for (String url : response.getMultiPicUrls()) {
                list.add(new Image(url));
            }
        }
        return list;
    }

    @Override
    public boolean isDownload() {
        return response.isNeedDownloadApp();
    }

    @Override
    public void sendWinNotification(int price, int bidNum) {
        if (isBiddingAd()) {
            // Sends one less than the given price as a string; a price of 500 is reported as
            // "499".
            response.biddingSuccess("" + (price - 1));
        }
    }

    @Override
    public void sendLossNotification(int reason) {
        if (isBiddingAd()) {
            // The mediation reason code is translated by `MediationUtils` before it reaches the
            // SDK.
            response.biddingFail(MediationUtils.toBiddingReason(reason));
        }
    }

    @Override
    public String getSource() {
        return KeyDecryptor.decrypt("");
    }

    @Override
    public String getPlatform() {
        return KeyDecryptor.decrypt("");
    }

    @Override
    public String getECPMLevel() {
        return response.getECPMLevel();
    }

    /**
     * Maps the SDK status to an `AppStatus` and a listener call. Below 0 and exactly 104 mean idle
     * (1, 0). 0–100 mean active with that progress (2, p). 101 means finished (3, 100), 102 paused
     * (6, 0) and 103 installed (4, 0). Values above 104 are ignored. For example, status 42 gives
     * `AppStatus(2, 42)` and `onDownloadActive(42)`. `notifyAppStatus` fires once per live
     * listener, so two listeners mean two notifications and none at all if every reference is
     * cleared.
     */
    private void reportDownloadStatus() {
        HashSet<HashWeakReference<DownloadListener>> listeners = getDownloadListeners();
        if (listeners == null) {
            return;
        }
        for (HashWeakReference<DownloadListener> listener : listeners) {
            DownloadListener downloadListener = listener.get();
            // Listeners whose weak reference was cleared are skipped.
            if (downloadListener != null) {
                int downloadStatus = response.getDownloadStatus();
                if (downloadStatus < 0) {
                    //未开始下载
                    notifyAppStatus(new AppStatus(1, 0));
                    downloadListener.onIdle();
                } else if (downloadStatus < 101) {
                    //下载中
                    notifyAppStatus(new AppStatus(2, downloadStatus));
                    downloadListener.onDownloadActive(downloadStatus);
                } else if (downloadStatus == 101) {
                    //下载完成
                    notifyAppStatus(new AppStatus(3, 100));
                    downloadListener.onDownloadFinished();
                } else if (downloadStatus == 102) {
                    //下载暂停
                    notifyAppStatus(new AppStatus(6, 0));
                    downloadListener.onDownloadPaused(0);
                } else if (downloadStatus == 103) {
                    //APP 安装完成
                    notifyAppStatus(new AppStatus(4, 0));
                    downloadListener.onInstalled();
                } else if (downloadStatus == 104) {
                    notifyAppStatus(new AppStatus(1, 0));
                    downloadListener.onIdle();
                }
            }
        }
    }
}
