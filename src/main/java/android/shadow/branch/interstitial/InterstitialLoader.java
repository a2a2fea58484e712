/*
 * Requests an interstitial material from the mediation manager for a scene and, when one loads,
 * either shows it at once on a live activity or leaves it unshown. Both public entry points go
 * through loadInterstitialInternal, which builds a SceneInfo and passes a listener whose onLoad
 * returns true only when the material was shown. Show and close events reach the optional
 * InterstitialCallback, and load errors are turned into an AdResult by RewardLimitHelper.
 */
package android.shadow.branch.interstitial;

import android.app.Activity;
import android.os.Build;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.source.IInterstitialMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;

import com.soldetec.common.view.widget.dialog.rewarddialog.RewardLimitHelper;

public class InterstitialLoader {


    /**
     * 加载默认插屏广告
     */
    public static void loadDefaultInterstitial() {
        // With no activity and useCacheFirst true, onLoad always returns false here, so this call
        // never shows anything.
        loadInterstitialInternal(null, false, "", true, null);
    }

    /**
     * 加载插屏广告
     */
    public static void loadInterstitial(Activity activity, String gameType, InterstitialCallback callback) {
        // Sets useCacheFirst false and a non-video page type, so a loaded material is shown on the
        // given activity if it is still alive.
        loadInterstitialInternal(activity, false, gameType, false, callback);
    }

    /**
     * 加载插屏广告
     */
    public static void loadInterstitialInternal(
            final Activity activity,
            boolean video,
            String gameType,
            final boolean useCacheFirst,
            final InterstitialCallback callback) {
        final SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_INTERSTITIAL);
        sceneInfo.setUseCacheFirst(useCacheFirst);
        // The video flag only chooses the page type string sent with the scene; both public
        // callers pass false.
        sceneInfo.setPgtype(video ? "videonormal" : "insertnormal");
        sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, gameType);
        QAZMediationManager.getInstance().loadInterstitialMaterial(sceneInfo, new AdvMediationListener() {
            @Override
            public boolean onLoad(Object object) {
                final IInterstitialMaterial material = (IInterstitialMaterial) object;
                // Cache-first loads are never shown from here, even when an activity was given.
                if (useCacheFirst) {
                    return false;
                } else if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                    return false;
                } else {
                    material.show(activity, new IInterstitialListener() {
                        @Override
                        public void onAdShow() {
                            if (callback != null) {
                                callback.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdClose() {
                            if (callback != null) {
                                // The close callback carries the material's value-parameter info
                                // string.
                                callback.onAdClose(material.getAdValueParamInfo());
                            }
                        }
                    });
                    return true;
                }
            }

            @Override
            public void onError(LoadMaterialError error) {
                if (callback != null) {
                    // onResult is reached only on errors; a successful load reports through
                    // onAdShow and onAdClose instead.
                    callback.onResult(RewardLimitHelper.getRewardResult(1, error));
                }
            }
        });
    }

}
