/*
 * Splash material shown inside a container of a given Activity, reporting through a
 * SplashListener.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.SplashListener;

public interface ISplashMaterial extends IMaterial {
    void showIn(Activity activity, ViewGroup container, SplashListener listener);
}
