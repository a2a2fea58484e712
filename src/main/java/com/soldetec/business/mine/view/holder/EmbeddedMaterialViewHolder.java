/*
 * Shows an embedded ad material in a row whose view, a BigImageAdView, is built in code instead of
 * inflated. bind takes the IEmbeddedMaterial from the item's data and renders it through
 * AdLoader.renderEmbedded with a MaterialViewSpec. The render is skipped when the same material
 * object is bound again. The lifecycle callbacks forward to whichever material was bound last.
 */
package com.soldetec.business.mine.view.holder;

import android.shadow.branch.AdLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.display.IMaterialView;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.business.mine.model.MineItem;
import com.soldetec.business.mine.view.BigImageAdView;

public class EmbeddedMaterialViewHolder extends MineViewHolder {

    /**
     * No layout is inflated; the ad view is created directly with full width and wrap-content
     * height.
     */
    public static EmbeddedMaterialViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        BigImageAdView adView = new BigImageAdView(parent.getContext());
        adView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EmbeddedMaterialViewHolder(adView);
    }

    private IMaterialView materialView;
    private IEmbeddedMaterial material;

    protected EmbeddedMaterialViewHolder(View itemView) {
        super(itemView);
        // The cast needs the item view to implement IMaterialView; create always supplies a
        // BigImageAdView, so that type must implement it.
        materialView = (IMaterialView) itemView;
    }


    @Override
    public void bind(MineItem item) {
        super.bind(item);
        IEmbeddedMaterial iEmbeddedMaterial = (IEmbeddedMaterial) item.getData();
        // The comparison is by identity: binding the same object again skips the new render and
        // the visibility reset, though super.bind has already stored the new item.
        if (iEmbeddedMaterial == this.material) {
            return;
        }
        this.material = iEmbeddedMaterial;
        itemView.setVisibility(View.VISIBLE);
        MaterialViewSpec spec = new MaterialViewSpec();
        spec.context = itemView.getContext();
        // 支持的素材样式
        spec.mSupportStyles = new int[]{8, 1};
        // The view is forced VISIBLE just before, so a recycled view that was hidden shows the new
        // material; the last argument is passed as null.
        AdLoader.renderEmbedded(materialView, iEmbeddedMaterial, spec, null);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);

        if (isVisible) {
            if (material != null) {
                material.resumeVideo();
            }
        } else {
            if (material != null) {
                material.onResume();
            }
        }
    }

    @Override
    public void onPauseStateChanged(boolean isPause) {
        if (!isPause) {
            if (material != null) {
                material.pauseVideo();
            }
        }
    }
}
