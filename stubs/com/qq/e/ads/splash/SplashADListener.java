// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onNoAD(AdError error);

    void onADLoaded();

    void onADPresent();

    void onADClicked();

    void onADDismissed();
}
