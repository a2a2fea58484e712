/*
 * Material view whose only customisation is its layout: getLayoutId returns the full-screen dialog
 * material layout. The three constructors follow the standard View forms, so it can be created in
 * code or inflated from XML.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.soldetec.kuailejibu.R;

public class FullScreenRewardDialogMaterialView extends BaseMaterialView {
    public FullScreenRewardDialogMaterialView(Context context) {
        super(context);
    }

    public FullScreenRewardDialogMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenRewardDialogMaterialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.full_screen_dialog_material;
    }
}
