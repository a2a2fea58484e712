// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves.
package com.voguetool.sdk.client;

public interface NativeAdListener {
    void onADClicked();

    void onADExposed();

    void onADStatusChanged();

    void onAdError(AdError error);
}
