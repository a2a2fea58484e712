// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onError(AdError error);

    void onADShow();

    void onADClick();

    void onReward();

    void onVideoComplete();

    void onADClose();
}
