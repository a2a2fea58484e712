/*
 * Wi-Fi ad dialog that uses the adv_dia_wifi_ad2 layout and reports scene type 2 when the ad is
 * clicked or shown.
 */
package com.ralvivo.aaa.e.scene.ui;

import android.content.Context;

import com.ralvivo.aaa.core.scene.R;
import com.ralvivo.aaa.e.scene.impl.scene.listeners.SceneListener;

public class WifiAdDialogTwo extends WifiDialog {

    public WifiAdDialogTwo(Context context, SceneListener listener) {
        super(context, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adv_dia_wifi_ad2;
    }

    @Override
    protected int getSceneType() {
        return 2;
    }
}
