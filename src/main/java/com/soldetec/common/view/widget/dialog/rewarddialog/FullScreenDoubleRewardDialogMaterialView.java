/*
 * Material view that differs from BaseMaterialView only in its layout: getLayoutId returns the
 * full-screen double-reward material layout. The three constructors match the standard View
 * constructors, so the view can be built from code or from XML.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.soldetec.kuailejibu.R;

public class FullScreenDoubleRewardDialogMaterialView extends BaseMaterialView {
    public FullScreenDoubleRewardDialogMaterialView(Context context) {
        super(context);
    }

    public FullScreenDoubleRewardDialogMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenDoubleRewardDialogMaterialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.full_screen_double_dialog_material;
    }
}
