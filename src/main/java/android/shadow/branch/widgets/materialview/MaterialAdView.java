package android.shadow.branch.widgets.materialview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.soldetec.kuailejibu.R;

/**
 * Full material (image or video, title, description, action) with its own countdown close button
 * (adv_close_view, a CountCloseView2, hidden until the dialog shows it).
 */
public class MaterialAdView extends BaseMaterialView {

    public MaterialAdView(Context context) {
        super(context);
    }

    public MaterialAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.engine_material_ad;
    }
}
