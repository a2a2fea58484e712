// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves: the feed
// ad loader. It builds a placeholder ad from the request and answers on the main thread.
package com.qsmy.walkmonkey.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

public class BaiduNativeManager {
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onLpClosed();

        void onVideoDownloadFailed();
    }

    private final String placeId;

    public BaiduNativeManager(Context context, String placeId) {
        this.placeId = placeId;
    }

    /** The placeholder has no video to cache. */
    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        if (TextUtils.isEmpty(placeId)) {
            AdPlaceholder.post(() -> listener.onNativeFail(1, "no place id"));
            return;
        }
        final List<NativeResponse> ads = Collections.singletonList(new XAdNativeResponse(placeId));
        AdPlaceholder.post(() -> listener.onNativeLoad(ads));
    }
}
