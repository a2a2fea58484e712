/*
 * Material view using the sign-in reward layout, with a close view the caller supplies through
 * setCloseView. getCloseView returns that stored view without looking anything up in the layout,
 * so it stays null until the setter is called.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.soldetec.kuailejibu.R;

public class SignRewardDialogMaterialView extends BaseMaterialView {
    /**
     * Only setCloseView assigns this field, so it is null before that call.
     */
    private View closeView;

    public SignRewardDialogMaterialView(Context context) {
        super(context);
    }

    public SignRewardDialogMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignRewardDialogMaterialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    /**
     * Returns the caller-provided view, which is null if setCloseView was never called or was
     * called with null.
     */
    @Override
    public View getCloseView() {
        return closeView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sign_reward_dialog_material_view;
    }
}
