// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves. Nothing in the project
// loads one; only a parser reads it.
package com.kwad.sdk.api;

import java.util.List;

public interface KsNativeAd {
    String getAdDescription();

    String getAppName();

    List<KsImage> getImageList();

    String getVideoUrl();

    String getAppIconUrl();

    int getMaterialType();
}
