/*
 * Loads feed-style ad materials for one slot and hands them to the mediation callback. `load`
 * first needs a live top activity from `IActivityLifecycleObservable`; without one it fails at
 * once with code -1. Otherwise it builds a `BaiduNativeManager` for that activity and the
 * request's `slotId` and requests a feed ad. On success the SDK's list goes through `toMaterials`,
 * which wraps each `NativeResponse` in a `BaiduNativeMaterial`. On failure or no-ad, the SDK's
 * code and message reach `onError` as a `LoadMaterialError`.
 */
package com.ralvivo.aaa.e.source.baidu;

import android.app.Activity;
import android.content.Context;

import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.crypto.KeyDecryptor;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.IUtils;
import com.qsmy.walkmonkey.api.BaiduNativeManager;
import com.qsmy.walkmonkey.api.NativeResponse;
import com.qsmy.walkmonkey.api.RequestParameters;

import java.util.ArrayList;
import java.util.List;

public class BaiduEmbeddedLoader implements MaterialLoader<IEmbeddedMaterial> {
    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IEmbeddedMaterial> callback) {
        Activity topActivity = CM.use(IActivityLifecycleObservable.class).topActivity();
        // The manager below is constructed with an `Activity`, so a missing or no-longer-alive top
        // activity ends the request here with code -1 and no SDK call is made.
        if (topActivity == null || !CM.use(IUtils.class).isActivityAlive(topActivity)) {
            if (callback != null) {
                callback.onError(new LoadMaterialError(-1, KeyDecryptor.decrypt("")));
            }
            return;
        }
        // `downloadAppConfirmPolicy(3)` is the only request parameter set.
        RequestParameters requestParameters = new RequestParameters.Builder()
                // app 下载时的弹窗策略设置
                .downloadAppConfirmPolicy(3).build();
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(topActivity, requestContext.slotId);
        baiduNativeManager.setCacheVideoOnlyWifi(true);
        // 请求广告
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            /**
             * 广告请求成功回调
             */
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                // `toMaterials` returns null when the SDK passes a null or empty list, so
                // `onLoaded` can receive null here rather than an empty list.
                List<IEmbeddedMaterial> materials = toMaterials(requestContext, nativeResponses);
                callback.onLoaded(materials);
            }

            @Override
            public void onNativeFail(int code, String s) {
                LoadMaterialError error = new LoadMaterialError(code, s);
                callback.onError(error);
            }

            @Override
            public void onNoAd(int i, String s) {
                // Failure and no-ad both arrive at `onError`, so only the code and message tell
                // them apart.
                callback.onError(new LoadMaterialError(i, s));
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
    }


    /**
     * Keeps SDK order and skips responses whose `getMaterialType` is -1, meaning their style type
     * matched no known group and they are not video. For example, responses with style types 28,
     * 99 (non-video) and 33 map to types 3, -1 and 2, so the list holds two materials.
     */
    private List<IEmbeddedMaterial> toMaterials(RequestContext requestContext
            , List<NativeResponse> nativeResponses) {
        if (nativeResponses == null || nativeResponses.isEmpty()) {
            return null;
        }
        // Sized for the full input even though some entries may be skipped.
        ArrayList<IEmbeddedMaterial> materials = new ArrayList<>(nativeResponses.size());
        for (NativeResponse response : nativeResponses) {
            BaiduNativeMaterial material = new BaiduNativeMaterial(response);
            if (material.getMaterialType() == -1) {
                continue;
            }
            materials.add(material);
        }
        return materials;
    }
}
