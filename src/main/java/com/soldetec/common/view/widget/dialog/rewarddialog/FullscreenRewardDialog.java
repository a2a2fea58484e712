package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.kuailejibu.R;

/**
 * The full-screen reward dialog whose ad takes the look the server's dialog style picks: style 2 and
 * 3 have their own material views, any other style the plain one of the layout.
 */
public class FullscreenRewardDialog extends RewardDialog2 {

    public FullscreenRewardDialog(Context context) {
        super(context);
    }

    @Override
    public void setRewardStatus(int status) {
        BaseMaterialView styled;
        if (status == 2) {
            styled = new FullScreenRewardDialogMaterialView2(getContext());
        } else if (status == 3) {
            styled = new FullScreenRewardDialogMaterialView3(getContext());
        } else {
            return;
        }
        ViewGroup parent = (ViewGroup) materialView.getParent();
        int index = parent.indexOfChild(materialView);
        parent.removeViewAt(index);
        styled.setId(R.id.adv_material_view);
        parent.addView(styled, index, materialView.getLayoutParams());
        materialView = styled;
    }

    @Override
    protected void onMaterialBound(BaseMaterialView materialView, IEmbeddedMaterial material) {
        if (materialView instanceof FullScreenRewardDialogMaterialView3) {
            ((FullScreenRewardDialogMaterialView3) materialView).setData(material);
        }
    }
}
