// Stand-in for the YKY (Klevin) ad SDK (com.tencent.klevin), which no registry serves. Nothing in the
// project loads one; only a converter reads it.
package com.tencent.klevin.ads.ad;

public interface NativeAd {
    int getMediaMode();

    String getTitle();

    String getDescription();
}
