// Stand-in for the YKY (Klevin) ad SDK (com.tencent.klevin), which no registry serves. Nothing in the
// project loads one; only a converter reads it by reflection.
package com.tencent.klevin.ads.ad;

public interface InterstitialAd {
}
