// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves: a feed ad.
package com.qsmy.walkmonkey.api;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    enum MaterialType {
        IMAGE, VIDEO
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int code);

        void onAdClick();

        void onAdUnionClick();

        void onADStatusChanged();
    }

    void registerViewForInteraction(View view, AdInteractionListener listener);

    void handleClick(View view, boolean download);

    int getStyleType();

    MaterialType getMaterialType();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    int getMainPicWidth();

    int getMainPicHeight();

    List<String> getMultiPicUrls();

    String getVideoUrl();

    String getAppPackage();

    String getBrandName();

    boolean isNeedDownloadApp();

    /** Below 0 before an app download starts, 0-100 while it runs, 101-104 after. */
    int getDownloadStatus();

    String getECPMLevel();

    void biddingSuccess(String price);

    void biddingFail(String reason);
}
