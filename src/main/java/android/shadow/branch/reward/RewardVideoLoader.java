/*
 * Requests a reward video through AdLoader and reports the outcome to a RewardCallback. The full
 * loadRewardVideo builds a SceneInfo with the reward video slot type, page type and optional game
 * type, then passes a listener: on load it shows the material if the activity is alive, tracks
 * clicks, and turns playback completion or error into an AdResult; on load failure it returns a
 * RewardLimitHelper result and reports an activity event. The shorter overloads only fill in an
 * empty feed scene and false for cache-first.
 */
package android.shadow.branch.reward;

import android.app.Activity;
import android.shadow.branch.AdLoader;
import android.shadow.branch.AdResult;
import android.shadow.branch.tracking.RewardDownloadListener;
import android.shadow.branch.tracking.TrackingReporter;
import android.text.TextUtils;

import com.android.base.util.AppUtils;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardLimitHelper;
import com.soldetec.kuailejibu.R;

public class RewardVideoLoader {

    /**
     * 发起激励视频请求
     */
    public static void loadRewardVideo(Activity activity, String pgtype, String gameType, RewardCallback callback) {
        // An empty feedScene means the feed preload after showing never runs.
        loadRewardVideo(activity, pgtype, gameType, "", false, callback);
    }

    /**
     * 发起激励视频请求，指定特殊场景类型
     *
     * @param activity   上下文
     * @param pgtype     广告位类型
     * @param gameType   场景类型（如 rewardvideoxyqp 等）
     * @param feedScene  特殊场景关联的 feed 场景
     * @param callback   结果回调
     */
    public static void loadRewardVideo(Activity activity, String pgtype, String gameType, String feedScene,
            RewardCallback callback) {
        loadRewardVideo(activity, pgtype, gameType, feedScene, false, callback);
    }

    /**
     * 发起激励视频请求
     *
     * @param useCacheFirst 是否优先展示缓存
     */
    public static void loadRewardVideo(Activity activity, String pgtype, String gameType, String feedScene,
            boolean useCacheFirst, RewardCallback callback) {
        // The loading toast appears before the request, even when loading then fails.
        ToastUtils.show(R.string.loading_video);
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype(pgtype);
        // Game type is only attached when non-empty, so null and "" both leave it out.
        if (!TextUtils.isEmpty(gameType)) {
            sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, gameType);
        }
        sceneInfo.setUseCacheFirst(useCacheFirst);
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_REWARD_VIDEO);
        AdLoader.loadRewardVideo(sceneInfo, new AdvMediationListener() {
            // Shared by the interaction listener and the playback listener, so a click on the ad
            // or its creative button before completion or error ends up in the result's rewarded
            // field.
            boolean clicked;

            @Override
            public boolean onLoad(Object object) {
                // The returned boolean tells the mediation layer whether the material was taken;
                // false when the activity is no longer alive.
                return showMaterial((IRewardVideoMaterial) object);
            }

            public boolean showMaterial(IRewardVideoMaterial material) {
                if (AppUtils.isActivityAlive(activity)) {
                    // Download tracking is registered before show so downloads started from the
                    // video are reported.
                    material.registerDownloadListener(new RewardDownloadListener(material, TrackingReporter.INSTANCE));
                    material.setMaterialInteractionListener(new IMaterialInteractionListener() {
                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClick() {
                            // Reports the reward video slot together with whether the material is
                            // a download ad; both click paths report the same way.
                            TrackingReporter.INSTANCE.reportSlotFlag(QAZConstants.SLOT_TYPE_REWARD_VIDEO,
                                    material.isDownload());
                            clicked = true;
                        }

                        @Override
                        public void onCreativeButtonClick() {
                            TrackingReporter.INSTANCE.reportSlotFlag(QAZConstants.SLOT_TYPE_REWARD_VIDEO,
                                    material.isDownload());
                            clicked = true;
                        }

                        @Override
                        public void onAdvClose() {
                        }
                    });
                    material.show(activity, new IRewardVideoListener() {
                        @Override
                        public void onComplete(RewardVideoResult result) {
                            // A null callback still lets the video play; only the result is
                            // dropped.
                            if (callback != null) {
                                // detail carries the material's value info, playable mirrors
                                // isDownload, and rewarded mirrors the clicked flag at the moment
                                // playback ends.
                                AdResult adResult = new AdResult(result);
                                adResult.detail = material.getAdValueParamInfo();
                                adResult.playable = material.isDownload();
                                adResult.rewarded = clicked;
                                callback.onResult(adResult);
                            }
                        }

                        @Override
                        public void onError(RewardVideoError error) {
                            if (callback != null) {
                                AdResult adResult = new AdResult(error);
                                adResult.detail = material.getAdValueParamInfo();
                                adResult.playable = material.isDownload();
                                adResult.rewarded = clicked;
                                callback.onResult(adResult);
                            }
                        }
                    });
                    // Runs right after show has been called, not after playback; for example
                    // gameType "rewardvideoqiandao" with a non-empty feedScene preloads that feed
                    // straight away.
                    if (isSpecialScene(gameType) && !TextUtils.isEmpty(feedScene)) {
                        AdLoader.preloadFeed(feedScene);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onError(LoadMaterialError error) {
                if (callback != null) {
                    callback.onResult(RewardLimitHelper.getRewardResult(1, error));
                }
                // A null error is reported with an empty code string instead of throwing.
                ActivityReporter.reportActivity("4900006", "page", "", "", error == null ? "" : String.valueOf(error.getCode()),
                        "show");
            }
        });
    }

    /**
     * Exact match against four game types; null returns false.
     */
    private static boolean isSpecialScene(String gameType) {
        return "rewardvideoxyqp".equals(gameType)
                || "rewardvideojdbs".equals(gameType)
                || "rewardvideoqiandao".equals(gameType)
                || "rewardvideocj".equals(gameType);

    }
}
