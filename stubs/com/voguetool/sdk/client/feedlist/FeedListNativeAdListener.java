// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves.
package com.voguetool.sdk.client.feedlist;

import com.voguetool.sdk.client.AdError;
import com.voguetool.sdk.client.NativeAdData;

import java.util.List;

public interface FeedListNativeAdListener {
    void onAdLoaded(List<NativeAdData> ads);

    void onAdError(AdError error);
}
