/*
 * Static entry points that build SceneInfo requests and pass them to the QAZMediationManager
 * singleton for feed, reward video and splash material. preloadAll starts a feed preload, a reward
 * video preload and the default interstitial load, and none of them reports back. loadEmbedded and
 * loadRewardVideo wrap the caller's listener in a TypedAdListener tagged 0 or 1, so load errors
 * are recorded before they reach the caller. renderEmbedded attaches download tracking and then
 * renders the material into a view.
 */
package android.shadow.branch;

import android.shadow.branch.interstitial.InterstitialLoader;
import android.shadow.branch.tracking.FeedDownloadListener;
import android.shadow.branch.tracking.MaterialInteractionWrapper;
import android.shadow.branch.tracking.TrackingReporter;
import android.text.TextUtils;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.display.IMaterialView;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.display.RenderUtils;
import com.ralvivo.aaa.e.mediation.ISplashManager;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;

public class AdLoader {

    /**
     * Uses an empty game type and a null delegate, so every result from these preloads is dropped.
     */
    public static void preloadAll() {
        preloadFeed("");
        loadRewardVideoByType("", null);
        InterstitialLoader.loadDefaultInterstitial();
    }

    /**
     * 预加载 feed 广告。
     */
    public static void preloadFeed(String gameType) {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype("bignormal");
        // An empty or null game type leaves the extra parameter unset, so the "" passed by
        // preloadAll sends no game type.
        if (!TextUtils.isEmpty(gameType)) {
            sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, gameType);
        }
        sceneInfo.setUseCacheFirst(true);
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        // The listener ignores both outcomes; onLoad always returns false.
        QAZMediationManager.getInstance().loadEmbeddedMaterial(sceneInfo, new AdvMediationListener<IEmbeddedMaterial>() {
            @Override
            public boolean onLoad(IEmbeddedMaterial embeddedMaterial) {
                return false;
            }

            @Override
            public void onError(LoadMaterialError loadMaterialError) {

            }
        });
    }

    /**
     * The delegate may be null. The game type "rewardvideoxrhb" selects page type
     * "rewardvideoxrfl"; any other value, including "" or null, selects "rewardvideonormal", and
     * equals on the literal avoids a NullPointerException for null.
     */
    public static void loadRewardVideoByType(String gameType, AdvMediationListener delegate) {
        SceneInfo sceneInfo = new SceneInfo();

        if ("rewardvideoxrhb".equals(gameType)) {
            sceneInfo.setPgtype("rewardvideoxrfl");
        } else {
            sceneInfo.setPgtype("rewardvideonormal");
        }
        // Unlike preloadFeed, the game type is added even when it is empty or null.
        sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, gameType);
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_REWARD_VIDEO);
        sceneInfo.setUseCacheFirst(true);

        QAZMediationManager.getInstance().loadRewardVideoMaterial(sceneInfo, new AdvMediationListener<IRewardVideoMaterial>() {
            @Override
            public boolean onLoad(IRewardVideoMaterial rewardVideoMaterial) {
                if (delegate != null) {
                    delegate.onLoad(rewardVideoMaterial);
                }
                // The delegate's own return value is discarded; this listener always answers
                // false.
                return false;
            }

            @Override
            public void onError(LoadMaterialError loadMaterialError) {
                if (delegate != null) {
                    delegate.onError(loadMaterialError);
                }
            }
        });
    }

    /**
     * 加载信息流广告
     */
    public static void loadEmbedded(SceneInfo sceneInfo, AdvMediationListener<IEmbeddedMaterial> delegate) {
        // Type 0 tags the request as feed, so TypedAdListener records its load errors under that
        // tag.
        QAZMediationManager.getInstance().loadEmbeddedMaterial(sceneInfo, new TypedAdListener<IEmbeddedMaterial>(0, delegate));
    }

    /**
     * 将信息流广告渲染到指定的视区。
     */
    public static void renderEmbedded(IMaterialView adView, IEmbeddedMaterial embeddedMaterial, MaterialViewSpec spec,
            IMaterialInteractionListener interactionListener) {
        // Registers download tracking that reports to TrackingReporter.INSTANCE, then renders with
        // the caller's listener wrapped together with the material.
        embeddedMaterial.registerDownloadListener(new FeedDownloadListener(embeddedMaterial, TrackingReporter.INSTANCE));
        RenderUtils.render(adView, embeddedMaterial, spec, new MaterialInteractionWrapper(embeddedMaterial, interactionListener));
    }

    /**
     * Passes msgInfo unchanged to the mediation manager.
     */
    public static ISplashManager createSplashManager2(String msgInfo) {
        return QAZMediationManager.getInstance().createSplashManager(msgInfo);
    }

    /**
     * 加载激励视频广告
     */
    public static void loadRewardVideo(SceneInfo sceneInfo, AdvMediationListener<IRewardVideoMaterial> delegate) {
        // Type 1 tags the request as reward video for error recording.
        QAZMediationManager.getInstance().loadRewardVideoMaterial(sceneInfo, new TypedAdListener<IRewardVideoMaterial>(1, delegate));
    }

}
