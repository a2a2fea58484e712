/*
 * Base class for full-screen scene dialogs that host an embedded ad. The constructor calls
 * initContent on the subclass, makes the window fill the screen, blocks outside-touch cancel and
 * moves the ad image container's children into an inflated wrapper. bindMaterial renders the
 * material into the subclass's material view and forwards click and show events to an optional
 * subclass listener. Each focus gain after the first resumes the bound material.
 */
package com.ralvivo.aaa.e.scene.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralvivo.aaa.core.scene.R;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.display.RenderUtils;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;

public abstract class MaterialDialog extends Dialog{

    /**
     * Set to false on the first focus gain so that only later gains resume the material.
     */
    private boolean firstFocus = true;

    /**
     * Stays null until bindMaterial succeeds; focus handling checks it before resuming.
     */
    private IEmbeddedMaterial material;

    public MaterialDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * initContent must run first, because wrapAdImage looks up ad_img_fl in the content view that
     * initContent sets.
     */
    private void init(Context context){
        initContent();
        setFullScreen();
        setCanceledOnTouchOutside(false);
        wrapAdImage();
    }

    /**
     * Called from the base constructor before the subclass constructor body runs, so subclass
     * fields set there are still unset at this point.
     */
    protected abstract void initContent();

    protected boolean shouldWrapAd(){
        return true;
    }

    private void wrapAdImage() {
        if (shouldWrapAd()){
            // When the layout has no ad_img_fl view, findViewById returns null and wrapContent
            // leaves everything untouched.
            FrameLayout adImageFl = findViewById(R.id.ad_img_fl);
            wrapContent(adImageFl);
        }
    }

    private void setFullScreen() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The first focus gain is skipped; later ones resume the material
        if (hasFocus && firstFocus){
            firstFocus = false;
        }else if (hasFocus){
            if (material != null){
                material.onResume();
            }
        }
    }

    public void bindMaterial(IEmbeddedMaterial material, MaterialViewSpec spec){
        SceneBaseMateralView materialView = getMaterialView();
        // Both the material and the view are needed to render. With a view but no material, the
        // view is hidden. With no view, nothing happens.
        if (material != null && materialView != null){
            this.material = material;
            // The spec carries a reference to this dialog, and the close button is handed to the
            // view before rendering.
            spec.dialog = this;
            materialView.setCloseView(findViewById(R.id.iv_close));
            // Fetched once per bind; the base class returns null, so by default only the rendering
            // runs and no events are forwarded.
            IMaterialInteractionListener listener = getInteractionListener();

            RenderUtils.render(materialView, material, spec, new IMaterialInteractionListener() {
                @Override
                public void onAdClick() {
                    if (listener != null){
                        listener.onAdClick();
                    }
                }

                @Override
                public void onCreativeButtonClick() {

                }

                @Override
                public void onAdvClose() {

                }

                @Override
                public void onAdShow() {
                    if (listener != null){
                        listener.onAdShow();
                    }
                }
            });
        }else if (materialView != null){
            materialView.setVisibility(View.GONE);
        }
    }

    protected IMaterialInteractionListener getInteractionListener() {
        return null;
    }

    protected abstract SceneBaseMateralView getMaterialView();

    // Moves the container's children into an inflated wrapper and returns the wrapper's left padding
    public int wrapContent(FrameLayout vg){
        int padding = 0;
        if (vg != null){
            FrameLayout wrapper = (FrameLayout) LayoutInflater.from(vg.getContext()).inflate(R.layout.view_animal_around,null);
            // Always takes index 0, because each removal shifts the rest down. With three children
            // A, B and C, they are moved in that order and keep their order inside the wrapper.
            for (int I = vg.getChildCount();I > 0;I--){
                View child = vg.getChildAt(0);
                vg.removeView(child);
                wrapper.addView(child);
            }

            vg.addView(wrapper);

            // The returned padding is 0 when vg is null.
            padding = wrapper.getPaddingLeft();
        }

        return padding;
    }
}
