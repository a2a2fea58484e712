// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: a reward video that loads a
// placeholder and plays it for AdPlaceholder.PLAY_MS, then rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            AdPlaceholder.post(() -> listener.onError(new AdError("no placement id")));
        } else {
            AdPlaceholder.post(listener::onADLoad);
        }
    }

    public int getECPM() {
        return 0;
    }

    public void showAD(Activity activity) {
        AdPlaceholder.play(activity, AdPlaceholder.title(posId), listener::onADShow, listener::onADClick, () -> {
            listener.onVideoComplete();
            listener.onReward();
        }, listener::onADClose);
    }
}
