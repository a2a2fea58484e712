/*
 * A closeable material view that inflates engine_material_simple, like SimpleMaterialView; the
 * dialog supplies its close button through setCloseView.
 */
package android.shadow.branch.widgets.materialview;

import android.content.Context;
import android.util.AttributeSet;

import com.soldetec.kuailejibu.R;

public class SurpriseRewardDialogMaterialView extends CloseableMaterialView {

    public SurpriseRewardDialogMaterialView(Context context) {
        super(context);
    }

    public SurpriseRewardDialogMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The same layout as SimpleMaterialView, so the two views look alike.
        return R.layout.engine_material_simple;
    }
}
