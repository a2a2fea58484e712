package com.xinmeng.shadow.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.soldetec.kuailejibu.R;

/**
 * The default feed material view: image (or video), title, description and action.
 */
public class DefaultMaterialView extends BaseMaterialView {

    public DefaultMaterialView(Context context) {
        super(context);
    }

    public DefaultMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.engine_material_default;
    }
}
