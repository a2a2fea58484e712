/*
 * Reward-video material shown in an Activity, with an optional listener for its click, show and
 * close events.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;

import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;

public interface IRewardVideoMaterial extends IMaterial {
    void show(Activity activity, IRewardVideoListener listener);

    void setMaterialInteractionListener(IMaterialInteractionListener listener);
}
