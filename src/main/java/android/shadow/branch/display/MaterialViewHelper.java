/*
 * Builds a material view from a numeric style and renders an embedded material into a view through
 * AdLoader. createMaterialView only picks the view class. bindMaterialView accepts any
 * IMaterialView, such as one it returned, fills a MaterialViewSpec from its arguments and passes
 * the view, material, spec and interaction listener on to AdLoader.renderEmbedded.
 */
package android.shadow.branch.display;

import android.content.Context;
import android.shadow.branch.AdLoader;
import android.shadow.branch.widgets.materialview.MaterialAdView;
import android.shadow.branch.widgets.materialview.SimpleMaterialView;

import com.ralvivo.aaa.e.display.IMaterialView;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.xinmeng.shadow.widget.DefaultMaterialView;

public class MaterialViewHelper {


    /**
     * Style 2 gives SimpleMaterialView and 3 gives MaterialAdView; style 1 and any other value,
     * for example 0 or 7, fall back to DefaultMaterialView.
     */
    public static IMaterialView createMaterialView(Context context, int style) {
        if (1 == style) {
            return new DefaultMaterialView(context);
        } else if (2 == style) {
            return new SimpleMaterialView(context);
        } else if (3 == style) {
            return new MaterialAdView(context);
        }
        return new DefaultMaterialView(context);
    }

    public static void bindMaterialView(
            Context context,
            IMaterialView materialView,
            IEmbeddedMaterial material,
            int radiusDp,
            boolean fullWidth,
            IMaterialInteractionListener listener) {
        MaterialViewSpec materialViewSpec = new MaterialViewSpec();
        materialViewSpec.context = context;
        materialViewSpec.radiusDp = radiusDp;
        // Full width selects scale type 0, anything else selects 1.
        materialViewSpec.scaleType = fullWidth ? 0 : 1;
        // An empty array is set rather than leaving the field at its default.
        materialViewSpec.mSupportStyles = new int[]{};
        AdLoader.renderEmbedded(materialView, material, materialViewSpec, listener);
    }


}
