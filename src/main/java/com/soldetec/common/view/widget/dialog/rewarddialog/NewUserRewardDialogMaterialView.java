/*
 * Material view using the new-user reward layout, with a close view that the caller supplies. The
 * getCloseView override returns whatever setCloseView last stored, and null before any call.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.soldetec.kuailejibu.R;

public class NewUserRewardDialogMaterialView extends BaseMaterialView {
    /**
     * Null until setCloseView is called; nothing in this class assigns it otherwise.
     */
    private View closeView;
    public NewUserRewardDialogMaterialView(Context context) {
        super(context);
    }

    public NewUserRewardDialogMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewUserRewardDialogMaterialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the stored view as is, with no lookup in the layout, so callers must set it first to
     * get a non-null result.
     */
    @Override
    public View getCloseView() {
        return closeView;
    }
    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_user_reward_dialog_material_view;
    }
}
