/*
 * Loads a banner and shows it either as an overlay at the bottom of an activity or inside a given
 * container. Both load paths stamp lastLoadTime before the request, and dismiss stamps
 * lastDismissTime. A material that arrives is shown only when the latest load came after the
 * latest dismiss, so a dismiss during loading stops that show. Both paths share
 * interactionListener, which passes only the close event on to closeCallback.
 */
package android.shadow.branch.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IBannerMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.lib.common.utils.ScreenUtils;

public class BannerAd {
    
    /**
     * The material most recently shown by either path; dismiss acts on it.
     */
    private IBannerMaterial iBannerMaterial;
    /**
     * Set only by the activity overload; dismiss checks it and onLoad reads it.
     */
    private Activity activity;
    private long lastLoadTime;
    private long lastDismissTime;
    private BannerCloseCallback closeCallback;
    
    public void loadBanner(Activity act, String gameType) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so that check is gated on the
        // version.
        if (act == null || act.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (act.isDestroyed()) {
                return;
            }
        }
        activity = act;
        // Example: a load at 1000 ms followed by a dismiss at 1500 ms means a material arriving
        // later fails 1000 <= 1500 and is not shown. A new load at 2000 ms shows it again.
        lastLoadTime = SystemClock.elapsedRealtime();
        
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, gameType);
        // The slot spans the full screen width and is 48 dp high, converted to pixels.
        sceneInfo.setSlotWidth(ScreenUtils.getScreenWidth((Context) act));
        sceneInfo.setSlotHeight(DensityUtils.dp2px(48));
        sceneInfo.setPgtype("banner");
        QAZMediationManager.getInstance().loadBannerMaterial(sceneInfo, new AdvMediationListener<IBannerMaterial>() {
            @Override
            public boolean onLoad(IBannerMaterial iBannerMaterial) {
                // Reads the field, so it tests the activity from the most recent call to this
                // overload, not necessarily the one that made this request.
                if (activity == null || activity.isFinishing()) {
                    return false;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity.isDestroyed()) {
                        return false;
                    }
                }
                if (lastLoadTime <= lastDismissTime) {
                    return false;
                }
                BannerAd.this.iBannerMaterial = iBannerMaterial;
                // Anchored at bottom center with zero offsets.
                iBannerMaterial.show(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, false, interactionListener);
                return true;
            }

            @Override
            public void onError(LoadMaterialError loadMaterialError) {

            }
        });
    }

    /**
     * Shared by both overloads; show and click events are ignored.
     */
    IMaterialInteractionListener interactionListener = new IMaterialInteractionListener() {

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onCreativeButtonClick() {

        }

        @Override
        public void onAdvClose() {
            if (closeCallback != null) {
                closeCallback.onClose();
            }
        }
    };
    
    public void loadBanner(final ViewGroup container, String gameType, BannerCloseCallback callback) {
        if (container == null) {
            return;
        }
        // Stored before the activity checks, so it replaces the old callback even when the request
        // is abandoned.
        closeCallback = callback;
        // The container's Context must be an Activity, or the cast throws ClassCastException.
        final Activity act = (Activity) container.getContext();
        if (act == null || act.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (act.isDestroyed()) {
                return;
            }
        }
        // This overload does not set the activity field, so dismiss checks whatever activity the
        // other overload last stored, or none at all.
        lastLoadTime = SystemClock.elapsedRealtime();
        
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, gameType);
        sceneInfo.setSlotWidth(ScreenUtils.getScreenWidth((Context) act));
        sceneInfo.setSlotHeight(DensityUtils.dp2px(48));
        sceneInfo.setPgtype("banner");
        QAZMediationManager.getInstance().loadBannerMaterial(sceneInfo, new AdvMediationListener<IBannerMaterial>() {
            @Override
            public boolean onLoad(IBannerMaterial iBannerMaterial) {
                // Uses the captured activity, not the field.
                if (act.isFinishing()) {
                    return false;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (act.isDestroyed()) {
                        return false;
                    }
                }
                if (lastLoadTime <= lastDismissTime) {
                    return false;
                }
                BannerAd.this.iBannerMaterial = iBannerMaterial;
                iBannerMaterial.show(container, interactionListener);
                return true;
            }

            @Override
            public void onError(LoadMaterialError loadMaterialError) {

            }
        });
    }
    
    public void dismiss() {
        try {
            // When the stored activity is finishing or destroyed, neither the timestamp nor the
            // material is touched. A null activity goes ahead.
            if (activity != null && (activity.isFinishing()
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return;
            }

            lastDismissTime = SystemClock.elapsedRealtime();
            
            if (iBannerMaterial != null) {
                iBannerMaterial.dismiss();
            }
        } catch (Exception e) {}
    }

}
