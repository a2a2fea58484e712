/*
 * Loads a GDT reward video and hands its material to the callback once the ad loads; the listener
 * then forwards show, click, reward, completion and close to that material. One SDK onError serves
 * both stages: before a material exists it fails the load, and afterwards it becomes a playback
 * error on the material.
 */
package com.ads.mediation.source.gdt;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;
import com.ralvivo.aaa.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通激励视频的加载：加载成功交出素材，之后的播放事件交给素材。
 */
public class GdtRewardVideoAdLoader implements MaterialLoader<IRewardVideoMaterial> {

    @Override
    public void load(Context context, RequestContext requestContext, final LoadCallback<IRewardVideoMaterial> callback) {
        // One-element arrays let the listener reach objects assigned after it is built.
        final GdtRewardVideoMaterial[] material = new GdtRewardVideoMaterial[1];
        // The SDK object comes from the same statement that passes the listener, so the listener
        // reads it through this array.
        final RewardVideoAD[] rewardVideoAD = new RewardVideoAD[1];
        rewardVideoAD[0] = new RewardVideoAD(context, requestContext.posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                material[0] = new GdtRewardVideoMaterial(rewardVideoAD[0]);
                List<IRewardVideoMaterial> materials = new ArrayList<>(1);
                materials.add(material[0]);
                callback.onSuccess(materials);
            }

            @Override
            public void onError(AdError adError) {
                // material[0] is set only in onADLoad, so null means the load itself failed.
                if (material[0] == null) {
                    // Load failures use code 5 with the SDK's message.
                    callback.onError(new LoadError(5, adError.getErrorMsg()));
                } else {
                    material[0].notifyError(adError.getErrorMsg());
                }
            }

            @Override
            public void onADShow() {
                material[0].notifyShow();
            }

            @Override
            public void onADClick() {
                material[0].notifyClick();
            }

            @Override
            public void onReward() {
                // Reward and completion only set flags; the result is given out on close.
                material[0].notifyReward();
            }

            @Override
            public void onVideoComplete() {
                material[0].notifyVideoComplete();
            }

            @Override
            public void onADClose() {
                material[0].notifyClose();
            }
        });
        // Starts the load; results come back through the listener above.
        rewardVideoAD[0].loadAD();
    }
}
