// Stand-in for the Baidu ad SDK, repackaged as com.qsmy.walkmonkey, which no registry serves.
package com.qsmy.walkmonkey.api;

public enum AdSize {
    InterstitialForVideoBeforePlay
}
