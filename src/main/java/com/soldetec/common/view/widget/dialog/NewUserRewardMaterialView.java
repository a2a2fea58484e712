/*
 * An embedded-ad view whose only addition to BaseMaterialView is its layout resource. Its three
 * constructors pass code-created and XML-inflated cases to the base, and it does not override
 * getCloseView.
 */
package com.soldetec.common.view.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.soldetec.kuailejibu.R;

public class NewUserRewardMaterialView extends BaseMaterialView  {

    public NewUserRewardMaterialView(Context context) {
        super(context);
    }

    public NewUserRewardMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewUserRewardMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_user_reward_dialog_material;
    }

}
