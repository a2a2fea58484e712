package com.ralvivo.aaa.e.scene.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivo.aaa.core.scene.R;
import com.ralvivo.aaa.e.display.BaseMaterialView;

/**
 * A scene pop-up's feed ad view; the pop-up's own close key closes the ad.
 */
public class SceneBaseMateralView extends BaseMaterialView {
    private View closeView;

    public SceneBaseMateralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.engine_material_default;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    @Override
    public View getCloseView() {
        return closeView;
    }
}
