/*
 * Callbacks the app receives from one splash load: presentation, click, dismiss, skip, error,
 * timeout and a coin range string.
 */
package com.ralvivo.aaa.e.mediation.api;

import com.ralvivo.aaa.e.mediation.source.ISplashMaterial;

public interface ISplashCallback {
    void onAdPresent(ISplashMaterial material);

    void onAdClick();

    void onAdDismiss();

    void onAdSkip();

    void onError();

    void onTimeout();

    void onCoinRange(String extra);
}
