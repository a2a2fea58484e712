// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves. Nothing in the project
// loads one; only a helper reads it by reflection.
package com.kwad.sdk.api;

public interface KsDrawAd {
}
