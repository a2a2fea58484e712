/*
 * Material view that uses the third full-screen dialog material layout and adds setData to fill
 * its action texts. The three constructors pass straight through to BaseMaterialView. setData
 * looks views up in content that is already in this view, so it only takes effect after that
 * layout is present.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.kuailejibu.R;

public class FullScreenRewardDialogMaterialView3 extends BaseMaterialView {
    public FullScreenRewardDialogMaterialView3(Context context) {
        super(context);
    }

    public FullScreenRewardDialogMaterialView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenRewardDialogMaterialView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the action view to "是" when that view exists, and sets the description to "立即下载" for a
     * downloadable material or to "打开链接" otherwise; a null material leaves the description
     * unchanged.
     */
    public void setData(IEmbeddedMaterial material) {
        // Unlike the action view, this view is not null-checked, so the layout must contain it
        // whenever a non-null material is passed.
        TextView adv_action_desc_view = findViewById(R.id.adv_action_desc_view);
        TextView actionView = findViewById(com.ralvivo.aaa.e.scene.R.id.adv_action_view);
        if (actionView != null){
            actionView.setText("是");
        }
        if (material != null){
            adv_action_desc_view.setText(material.isDownload() ? "立即下载" : "打开链接");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.full_screen_dialog_material3;
    }
}
