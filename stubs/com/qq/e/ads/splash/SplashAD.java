// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: a splash that loads a placeholder and
// shows it in a container, where it ends after AdPlaceholder.PLAY_MS or on "Skip".
package com.qq.e.ads.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        if (TextUtils.isEmpty(posId)) {
            AdPlaceholder.post(() -> listener.onNoAD(new AdError("no placement id")));
        } else {
            AdPlaceholder.post(listener::onADLoaded);
        }
    }

    public void showAd(ViewGroup container) {
        container.addView(AdPlaceholder.splash(context, AdPlaceholder.title(posId), listener::onADPresent,
                listener::onADClicked, listener::onADDismissed, listener::onADDismissed));
    }
}
