/*
 * Banner material that can float over an Activity at a gravity and offset, or sit inside a given
 * container, and be dismissed again.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;

public interface IBannerMaterial extends IMaterial {
    /**
     * 以浮窗展示在 Activity 上。
     */
    void show(Activity activity, int gravity, int x, int y, boolean isPadding, IMaterialInteractionListener listener);

    void show(ViewGroup container, IMaterialInteractionListener listener);

    void dismiss();
}
