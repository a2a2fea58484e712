/*
 * Adapts a NativeUnifiedADData into embedded material for the mediation layer. It maps title and
 * description, images, material type, price and bidding notices, and video controls onto the SDK
 * object. bindMediaView only stores a runnable, and bindView runs it after the SDK has bound the
 * ad. Media binding therefore takes effect only if bindMediaView was called before bindView.
 * bindView makes sure the ad lives inside a NativeAdContainer, wrapping or re-hosting the caller's
 * view and swapping it into the parent. It then installs an SDK event listener that forwards
 * clicks and exposures to the interaction listener and app status changes to the registered
 * download listeners.
 */
package com.ads.mediation.source.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.core.R;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AppStatus;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.source.AbstractEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GdtNativeAdSource extends AbstractEmbeddedMaterial {
    private NativeUnifiedADData adData;
    /**
     * Deferred media binding: null until bindMediaView runs, and executed later by
     * bindNativeAdToView.
     */
    private Runnable bindMediaRunnable;
    /**
     * Created lazily on the first media bind and reused on later binds, so it must be detached
     * from any earlier parent before being added again.
     */
    private MediaView mediaView;

    public GdtNativeAdSource(NativeUnifiedADData adData) {
        super(NativeAdMapper.fromNativeAd(adData));
        this.adData = adData;
    }

    @Override
    public void bindMediaView(final InnerMediaView container, final MediaOptions options, final VideoListener listener) {
        this.bindMediaRunnable = new Runnable() {
            @Override
            public void run() {
                // A null container skips media binding entirely.
                if (container == null) {
                    return;
                }
                Context context = container.getContext();
                if (GdtNativeAdSource.this.mediaView == null) {
                    GdtNativeAdSource.this.mediaView = new MediaView(context);
                }
                // An Android view can have only one parent, so the reused MediaView is removed
                // from its old one first; otherwise addView would throw IllegalStateException.
                ViewGroup mediaParent = (ViewGroup) GdtNativeAdSource.this.mediaView.getParent();
                if (mediaParent != null) {
                    mediaParent.removeView(GdtNativeAdSource.this.mediaView);
                }
                // The container is cleared so the MediaView becomes its only child.
                container.removeAllViews();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                container.addView(GdtNativeAdSource.this.mediaView, new ViewGroup.LayoutParams(-1, -2));
                // With null options the defaults are muted autoplay on, detail page on, autoplay
                // policy 1 and user control off.
                GdtNativeAdSource.this.adData.bindMediaView(GdtNativeAdSource.this.mediaView, new VideoOption.Builder().setAutoPlayMuted(options != null ? options.isAutoPlayMuted() : true).setEnableDetailPage(options != null ? options.isEnableDetailPage() : true).setAutoPlayPolicy(options != null ? options.getAutoPlayPolicy() : 1).setEnableUserControl(options != null ? options.isEnableUserControl() : false).build(), new NativeADMediaListener() {
                    // Each SDK video callback is forwarded to the matching VideoListener method
                    // when a listener was given; the loaded-duration argument and the AdError are
                    // not passed on.
                    @Override
                    public void onVideoInit() {
                        if (listener != null) {
                            listener.onVideoInit();
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        if (listener != null) {
                            listener.onVideoLoading();
                        }
                    }

                    @Override
                    public void onVideoReady() {
                        if (listener != null) {
                            listener.onVideoReady();
                        }
                    }

                    @Override
                    public void onVideoLoaded(int i) {
                        if (listener != null) {
                            listener.onVideoLoaded();
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        if (listener != null) {
                            listener.onVideoStart();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        if (listener != null) {
                            listener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoResume() {
                        if (listener != null) {
                            listener.onVideoResume();
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        if (listener != null) {
                            listener.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (listener != null) {
                            listener.onVideoError();
                        }
                    }

                    @Override
                    public void onVideoStop() {
                        if (listener != null) {
                            listener.onVideoStop();
                        }
                    }

                    @Override
                    public void onVideoClicked() {
                        if (listener != null) {
                            listener.onVideoClicked();
                        }
                    }
                });
            }
        };
    }

    @Override
    public View bindView(View contentView, List<View> clickableViews, List<View> creativeViews, View creativeView, IMaterialInteractionListener interactionListener) {
        // Only a ViewGroup can host the wrapped ad, so any other view is rejected with
        // IllegalArgumentException.
        if (!(contentView instanceof ViewGroup)) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(""));
        }
        Context context = contentView.getContext();
        ViewGroup adContainer = (ViewGroup) contentView;
        // The original view is recorded as the content view before any wrapping happens.
        setAdContentView(adContainer);
        if (contentView instanceof NativeAdContainer) {
            // A view that is already a NativeAdContainer is used as it is, with no re-parenting.
            adContainer = (NativeAdContainer) contentView;
        } else if (contentView.getClass().getName().equals(StringDecryptor.decrypt("")) || contentView.getClass().getName().startsWith(StringDecryptor.decrypt(""))) {
            if (adContainer.getChildCount() == 0) {
                throw new RuntimeException(StringDecryptor.decrypt(""));
            }
            View realContentView = adContainer.getChildAt(0);
            adContainer.removeView(realContentView);
            NativeAdContainer nativeAdContainer = new NativeAdContainer(context);
            nativeAdContainer.addView(realContentView);
            // The outer view is taken out of its parent and the new container is put in its place
            // with the outer view's layout params; with no parent, the new container is only
            // returned.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            ViewGroup.LayoutParams contentViewLayoutParams = contentView.getLayoutParams();
            if (parent != null) {
                parent.addView(nativeAdContainer, contentViewLayoutParams);
            }
            adContainer = nativeAdContainer;
        } else {
            // For any other ViewGroup, the whole view is wrapped; its layout params are copied
            // first, so MarginLayoutParams keep their margins, other params become plain
            // LayoutParams, and null stays null.
            ViewGroup.LayoutParams contentViewLayoutParams2 = contentView.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = contentViewLayoutParams2 instanceof ViewGroup.MarginLayoutParams
                    ? new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) contentViewLayoutParams2)
                    : contentViewLayoutParams2 == null ? null : new ViewGroup.LayoutParams(contentViewLayoutParams2);
            ViewGroup parent2 = (ViewGroup) contentView.getParent();
            if (parent2 != null) {
                parent2.removeView(contentView);
            }
            NativeAdContainer nativeAdContainer2 = new NativeAdContainer(context);
            // The view is added to the wrapper only after it was removed from its old parent,
            // because a view cannot have two parents.
            nativeAdContainer2.addView(contentView);
            if (parent2 != null) {
                parent2.addView(nativeAdContainer2, layoutParams);
            }
            adContainer = nativeAdContainer2;
        }
        bindNativeAdToView(adContainer, clickableViews, interactionListener);
        // Callers should use the returned container in place of the view they passed, since the
        // container is what now sits in the hierarchy.
        return adContainer;
    }

    private void bindNativeAdToView(ViewGroup container, List<View> clickViews, IMaterialInteractionListener interactionListener) {
        // The caller's listener is wrapped, so getInteractionListener later returns the wrapper
        // and not the raw listener.
        setInteractionListener(new InteractionListenerWrapper(this, interactionListener));
        Context context = container.getContext();
        NativeAdContainer nativeAdContainer = (NativeAdContainer) container;
        // Only the clickable views are registered with the SDK as click targets.
        this.adData.bindAdToView(context, nativeAdContainer, null, clickViews);
        // Runs after the SDK has bound the container, so the MediaView is attached to an ad-bound
        // container.
        if (this.bindMediaRunnable != null) {
            this.bindMediaRunnable.run();
        }
        // Runs after the SDK bind and the media binding, so it sees the child order those steps
        // leave behind.
        removeTrailingImageView(nativeAdContainer);
        // Installed on each bind, replacing any listener set on this ad data by an earlier bind.
        this.adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADClicked() {
                InteractionListener listener = GdtNativeAdSource.this.getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onADExposed() {
                // Exposure is counted on the SDK's exposure callback, so it reflects a real
                // on-screen event.
                GdtNativeAdSource.this.increaseExposedCount();
                InteractionListener listener = GdtNativeAdSource.this.getInteractionListener();
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onADStatusChanged() {
                // Holds weak references; a null set means nothing to do, and cleared references
                // are skipped below.
                HashSet<HashWeakReference<DownloadListener>> listenerSet = GdtNativeAdSource.this.getDownloadListeners();
                if (listenerSet == null) {
                    return;
                }
                for (HashWeakReference<DownloadListener> weakListener : listenerSet) {
                    DownloadListener listener = weakListener.get();
                    if (listener != null) {
                        // Status is read per live listener, and dispatchAppStatus also runs once
                        // per live listener. For example, 4 dispatches AppStatus(2, progress) then
                        // onDownloadActive, 8 gives (3,100) with onDownloadFinished, 0 gives (1,0)
                        // with onIdle, 1 gives (4,100) with onInstalled, and 2 gives (1,0) with no
                        // listener call. Any other value does nothing.
                        switch (GdtNativeAdSource.this.adData.getAppStatus()) {
                            case 0:
                                AppStatus idleStatus = new AppStatus(1, 0);
                                GdtNativeAdSource.this.dispatchAppStatus(idleStatus);
                                listener.onIdle();
                                break;
                            case 1:
                                AppStatus installedStatus = new AppStatus(4, 100);
                                GdtNativeAdSource.this.dispatchAppStatus(installedStatus);
                                listener.onInstalled();
                                break;
                            case 2:
                                AppStatus pausedStatus = new AppStatus(1, 0);
                                GdtNativeAdSource.this.dispatchAppStatus(pausedStatus);
                                break;
                            case 4:
                                // Progress is read from the SDK at the moment the status change is
                                // handled.
                                int progress = GdtNativeAdSource.this.adData.getProgress();
                                AppStatus installingStatus = new AppStatus(2, progress);
                                GdtNativeAdSource.this.dispatchAppStatus(installingStatus);
                                listener.onDownloadActive(progress);
                                break;
                            case 8:
                                AppStatus doneStatus = new AppStatus(3, 100);
                                GdtNativeAdSource.this.dispatchAppStatus(doneStatus);
                                listener.onDownloadFinished();
                                break;
                        }
                    }
                }
            }
        });
    }

    // Removes the container's last child if it is an ImageView.
    private void removeTrailingImageView(ViewGroup nativeAdContainer) {
        // An empty container is left untouched.
        int childCount = nativeAdContainer.getChildCount();
        if (childCount > 0) {
            View lastChild = nativeAdContainer.getChildAt(childCount - 1);
            if (lastChild instanceof ImageView) {
                nativeAdContainer.removeView(lastChild);
            }
        }
    }

    @Override
    public String getTitle() {
        // The title is whichever of title and description IStringUtils judges longer; for example,
        // "Sale" and "Big summer sale" make the description text the title.
        String title = this.adData.getTitle();
        String desc = this.adData.getDesc();
        return CM.use(IStringUtils.class).longerString(title, desc);
    }

    @Override
    public String getDesc() {
        // Mirrors getTitle, returning the shorter text, so the two getters never return the same
        // field unless IStringUtils treats them as equal.
        String title = this.adData.getTitle();
        String desc = this.adData.getDesc();
        return CM.use(IStringUtils.class).shorterString(title, desc);
    }

    @Override
    public List<Image> getImageList() {
        // The image list depends only on the SDK's ad pattern type.
        int adPatType = this.adData.getAdPatternType();
        List<Image> imageList = new ArrayList<>();
        switch (adPatType) {
            // Patterns 1 and 4 behave the same: the image URL, falling back to the icon URL, gives
            // one 1280x720 image; if both are empty, the list is empty.
            case 1:
                Image image = null;
                String imgUrl = this.adData.getImgUrl();
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = this.adData.getIconUrl();
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    image = new Image(imgUrl, 1280, 720);
                }
                if (image != null) {
                    imageList.add(image);
                    break;
                }
                break;
            case 2:
            // Pattern 2 and any unlisted pattern return an empty list.
            default:
                return imageList;
            // Pattern 3 takes the first three URLs at 1200x800 when there are at least three,
            // otherwise only the first; for example, five URLs give three images, two URLs give
            // one, and a null or empty list gives none.
            case 3:
                List<String> imageStrUrlList = this.adData.getImgList();
                if (imageStrUrlList != null && imageStrUrlList.size() >= 3) {
                    for (int i = 0; i < imageStrUrlList.size() && i < 3; i++) {
                        imageList.add(new Image(imageStrUrlList.get(i), 1200, 800));
                    }
                    break;
                } else if (imageStrUrlList != null && imageStrUrlList.size() > 0) {
                    imageList.add(new Image(imageStrUrlList.get(0), 1200, 800));
                    break;
                }
                break;
            case 4:
                Image image2 = null;
                String imgUrl2 = this.adData.getImgUrl();
                if (TextUtils.isEmpty(imgUrl2)) {
                    imgUrl2 = this.adData.getIconUrl();
                }
                if (!TextUtils.isEmpty(imgUrl2)) {
                    image2 = new Image(imgUrl2, 1280, 720);
                }
                if (image2 != null) {
                    imageList.add(image2);
                    break;
                }
                break;
        }
        return imageList;
    }

    @Override
    public int getMaterialType() {
        // Pattern 2 gives 5. Patterns 1 and 4 give 3 with an image, else -1. Pattern 3 gives 4
        // with three images, 2 with fewer, and -1 with none; for example, two URLs yield one image
        // and so 2. Any other pattern gives 2. GdtNativeAdLoader drops sources with -1.
        int adPatType = this.adData.getAdPatternType();
        if (adPatType == 2) {
            return 5;
        }
        if (adPatType == 1 || adPatType == 4) {
            List<Image> imageList = getImageList();
            return (imageList == null || imageList.size() <= 0) ? -1 : 3;
        } else if (adPatType != 3) {
            return 2;
        } else {
            List<Image> imageList2 = getImageList();
            if (imageList2 == null || imageList2.isEmpty()) {
                return -1;
            }
            if (imageList2.size() >= 3) {
                return 4;
            }
            return 2;
        }
    }

    @Override
    public void loadLabel(ImageView imageView, int shape) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // Shape 1 selects the rounded label drawable; any other value selects the plain one.
            imageView.setImageResource(1 == shape ? R.drawable.xm_label_gdt_plus_round : R.drawable.xm_label_gdt_plus);
        }
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

    @Override
    public boolean isDownload() {
        // The download flag comes straight from the SDK's app-ad flag.
        return this.adData.isAppAd();
    }

    @Override
    public String getSource() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getPlatform() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getECPMLevel() {
        // Same rule as the interstitial source: a positive numeric eCPM, else the SDK's level
        // string.
        return this.adData.getECPM() > 0 ? this.adData.getECPM() + "" : this.adData.getECPMLevel();
    }

    @Override
    public void sendWinNotification(int secondPrice, int originECPM) {
        if (isBiddingAd()) {
            this.adData.sendWinNotification(secondPrice);
        }
    }

    @Override
    public void sendLossNotification(int winnerECPM) {
        if (isBiddingAd()) {
            // This ad's own price is parsed from getECPMLevel with 0 as the fallback for
            // non-numeric text.
            this.adData.sendLossNotification(CM.use(IStringUtils.class).intValue(getECPMLevel(), 0), winnerECPM, "");
        }
    }

    @Override
    public void pauseVideo() {
        this.adData.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        this.adData.resumeVideo();
    }

    @Override
    public void onResume() {
        this.adData.resume();
    }

    @Override
    public void onPause() {
        // Pausing the host stops the video rather than pausing it, unlike pauseVideo above.
        this.adData.stopVideo();
    }
}
