// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves: the feed
// ad it loads, a placeholder large image built from the request. It is not bid on and downloads no app.
package com.qsmy.walkmonkey.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

public class XAdNativeResponse implements NativeResponse {
    /** getStyleType() of a large image. */
    private static final int STYLE_LARGE_IMAGE = 28;

    private static int loaded;

    private final String placeId;
    private final int number = ++loaded;
    private AdInteractionListener listener;

    XAdNativeResponse(String placeId) {
        this.placeId = placeId;
    }

    public String getUniqueId() {
        return placeId + "-" + number;
    }

    /** Clicks on view and its first showing report to listener. */
    @Override public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(v -> handleClick(v, false));
        AdPlaceholder.onShown(view, listener::onADExposed);
    }

    @Override public void handleClick(View view, boolean download) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override public int getStyleType() {
        return STYLE_LARGE_IMAGE;
    }

    @Override public MaterialType getMaterialType() {
        return MaterialType.IMAGE;
    }

    @Override public String getTitle() {
        return AdPlaceholder.title(placeId);
    }

    @Override public String getDesc() {
        return "Placeholder for " + placeId;
    }

    @Override public String getIconUrl() {
        return AdPlaceholder.IMAGE;
    }

    @Override public String getImageUrl() {
        return AdPlaceholder.IMAGE;
    }

    @Override public int getMainPicWidth() {
        return 4;
    }

    @Override public int getMainPicHeight() {
        return 4;
    }

    @Override public List<String> getMultiPicUrls() {
        return Collections.singletonList(AdPlaceholder.IMAGE);
    }

    @Override public String getVideoUrl() {
        return "";
    }

    @Override public String getAppPackage() {
        return "";
    }

    @Override public String getBrandName() {
        return getTitle();
    }

    @Override public boolean isNeedDownloadApp() {
        return false;
    }

    @Override public int getDownloadStatus() {
        return -1;
    }

    @Override public String getECPMLevel() {
        return "";
    }

    @Override public void biddingSuccess(String price) {
        // no bidding server to tell
    }

    @Override public void biddingFail(String reason) {
        // no bidding server to tell
    }
}
