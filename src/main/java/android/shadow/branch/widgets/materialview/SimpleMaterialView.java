/*
 * A closeable material view that inflates engine_material_simple; the holding dialog must call
 * setCloseView, or getCloseView returns null.
 */
package android.shadow.branch.widgets.materialview;

import android.content.Context;
import android.util.AttributeSet;

import com.soldetec.kuailejibu.R;

/**
 * Image (or video) with the ad label only.
 */
public class SimpleMaterialView extends CloseableMaterialView {

    public SimpleMaterialView(Context context) {
        super(context);
    }

    public SimpleMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The same layout as SurpriseRewardDialogMaterialView; only the class differs.
        return R.layout.engine_material_simple;
    }
}
