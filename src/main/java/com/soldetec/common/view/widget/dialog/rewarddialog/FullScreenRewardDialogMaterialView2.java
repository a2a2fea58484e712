/*
 * Material view that overrides only getLayoutId, returning the second full-screen dialog material
 * layout. Its three constructors just pass through to BaseMaterialView, which makes it usable both
 * from code and from XML.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.soldetec.kuailejibu.R;

public class FullScreenRewardDialogMaterialView2 extends BaseMaterialView {
    public FullScreenRewardDialogMaterialView2(Context context) {
        super(context);
    }

    public FullScreenRewardDialogMaterialView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenRewardDialogMaterialView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.full_screen_dialog_material2;
    }
}
