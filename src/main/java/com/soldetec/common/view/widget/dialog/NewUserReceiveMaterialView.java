/*
 * An embedded-ad view that supplies its layout resource and returns, as its close view, whatever
 * the caller passed to setAdCloseView.
 */
package com.soldetec.common.view.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.soldetec.kuailejibu.R;

public class NewUserReceiveMaterialView extends BaseMaterialView {

    /**
     * Null until setAdCloseView is called, so getCloseView returns null before then.
     */
    private View closeView;

    public NewUserReceiveMaterialView(Context context) {
        super(context);
    }

    public NewUserReceiveMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewUserReceiveMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getLayoutId() {
        return R.layout.new_user_receive_dialog_material;
    }

    @Override
    public View getCloseView() {
        return closeView;
    }

    public void setAdCloseView(View closeView) {
        this.closeView = closeView;
    }
}
