/*
 * Loads one feed material for a given page type and shows it inside a FrameLayout. loadAd builds
 * an uncached SceneInfo and routes it through AdLoader.loadEmbedded, so errors are also recorded
 * as type 0. The EmbeddedAdListener holds the container weakly. On load it builds a view for the
 * requested style, replaces the container's children, tells the MaterialCallback and binds clicks
 * to progress reports. Call setListener before loadAd, because the callback is copied when the
 * request starts.
 */
package android.shadow.branch;

import android.content.Context;
import android.shadow.branch.display.MaterialCallback;
import android.shadow.branch.display.MaterialViewHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.display.IMaterialView;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;

import java.lang.ref.WeakReference;

public class EmbeddedAdView {


    /**
     * Copied into each EmbeddedAdListener inside loadAd; a later setListener call does not reach
     * requests that have already started.
     */
    private MaterialCallback listener;

    public void setListener(MaterialCallback listener) {
        this.listener = listener;
    }

    public void loadAd(String pgType, String gameType, FrameLayout container, int viewType) {
        // Passes width and height of 0 through to the SceneInfo.
        loadAd(pgType, gameType, container, 0, 0, viewType);
    }

    public void loadAd(String pgType, String gameType, FrameLayout container, int width, int height, int viewType) {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype(pgType);
        sceneInfo.setSlotWidth(width);
        sceneInfo.setSlotHeight(height);
        if (!TextUtils.isEmpty(gameType)) {
            sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, gameType);
        }
        // Cache-first is off here, unlike the preloads in AdLoader.
        sceneInfo.setUseCacheFirst(false);

        EmbeddedAdListener adListener = new EmbeddedAdListener(container, viewType);
        adListener.setListener(listener);
        AdLoader.loadEmbedded(sceneInfo, adListener);
    }

    private static class EmbeddedAdListener implements AdvMediationListener<IEmbeddedMaterial> {

        /**
         * A weak reference, so a pending load does not keep the container and its Context alive.
         * If the container has been collected, bindMaterial reports "container == null" and
         * returns false.
         */
        private final WeakReference<FrameLayout> layoutRef;
        private MaterialCallback callback;

        /**
         * Chooses the view in createMaterialView and, through the check below, the bind type.
         */
        private final int style;

        public EmbeddedAdListener(FrameLayout frameLayout, int viewType) {
            this.layoutRef = new WeakReference<>(frameLayout);
            this.style = viewType;
        }

        @Override
        public boolean onLoad(IEmbeddedMaterial material) {
            return bindMaterial(material);
        }

        @Override
        public void onError(LoadMaterialError error) {
            if (callback != null) {
                // A null error is reported as an empty message.
                callback.onMessage(error != null ? error.getMessage() : "");
            }
        }

        public boolean bindMaterial(IEmbeddedMaterial material) {
            FrameLayout layout = layoutRef.get();
            if (layout == null) {
                if (callback != null) {
                    callback.onMessage("container == null");
                }
                return false;
            }

            // The container becomes visible before the null-material check, so a null material
            // still leaves it shown with its old children.
            layout.setVisibility(View.VISIBLE);
            Context context = layout.getContext();

            if (material != null) {
                // 视图样式 3 使用类型 10，其余使用类型 7
                int splashType = 7;
                if (3 == style) {
                    splashType = 10;
                }
                final IMaterialView materialView = MaterialViewHelper.createMaterialView(context, style);

                // Clears earlier children so the container holds only the new material view.
                layout.removeAllViews();
                layout.addView(materialView.getRoot());

                // The callback receives the material and view before bindMaterialView runs.
                if (callback != null) {
                    callback.onMaterialReady(material, materialView);
                }

                MaterialViewHelper.bindMaterialView(context, materialView, material, splashType, true, new IMaterialInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {
                        if (callback != null) {
                            // Reports 1 when the material is a download and 2 otherwise; the
                            // creative button reports the same way.
                            callback.onProgress(material.isDownload() ? 1 : 2);
                        }
                    }

                    @Override
                    public void onCreativeButtonClick() {
                        if (callback != null) {
                            callback.onProgress(material.isDownload() ? 1 : 2);
                        }
                    }

                    @Override
                    public void onAdvClose() {

                    }
                });
                // Returns true only after binding; a missing container or a null material returns
                // false.
                return true;
            } else {
                if (callback != null) {
                    callback.onMessage("no ad material");
                }
                return false;
            }

        }

        public void setListener(MaterialCallback callback) {
            this.callback = callback;
        }

    }

}
