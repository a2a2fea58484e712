/*
 * Interstitial material shown over an Activity with a listener for its events.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;

import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;

public interface IInterstitialMaterial extends IMaterial {
    void show(Activity activity, IInterstitialListener listener);
}
