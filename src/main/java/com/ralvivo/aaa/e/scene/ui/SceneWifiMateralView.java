/*
 * A Wi-Fi scene's feed ad view. It adds nothing to SceneBaseMateralView and reuses its layout and
 * close key.
 */
package com.ralvivo.aaa.e.scene.ui;

import android.content.Context;
import android.util.AttributeSet;

public class SceneWifiMateralView extends SceneBaseMateralView {
    public SceneWifiMateralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
