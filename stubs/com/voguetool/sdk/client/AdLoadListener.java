// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves.
package com.voguetool.sdk.client;

public interface AdLoadListener {
    void onLoadCompleted();

    void onLoadError(AdError error);
}
