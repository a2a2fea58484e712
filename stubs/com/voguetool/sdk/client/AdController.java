// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves: the handle on a loaded
// interstitial. The project takes no action through it.
package com.voguetool.sdk.client;

public class AdController {
    AdController() {
    }
}
