/*
 * Hands loaded materials and errors to an AdvMediationListener by posting them through
 * IHandlerUtils. deliver posts listener.onLoad, and when onLoad returns false it adds the material
 * to the pool. notifyError posts onError. attachScene copies page type, slot type and the
 * game-type parameter from a SceneInfo into the material's RequestContext. notifySuccess,
 * deliverFromCache, notifyFailure, bindSceneInfo and toLossReason only forward to another method
 * here.
 */
package com.ralvivo.aaa.e.utils;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.MaterialCache;
import com.ralvivo.aaa.e.mediation.source.IInnerMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;

/**
 * 把素材或错误交给上层（在主线程）。上层没有使用的素材放回素材池。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MediationUtils {

    /**
     * 缓存的素材交给另一次请求时，记下这次请求的场景。
     */
    public static void attachScene(IInnerMaterial material, SceneInfo sceneInfo) {
        // A material without a RequestContext, or a null sceneInfo, is left unchanged.
        RequestContext requestContext = material.getRequestContext();
        if (requestContext == null || sceneInfo == null) {
            return;
        }
        requestContext.pgType = sceneInfo.getPgtype();
        requestContext.slotType = sceneInfo.getSlotType();
        // All three fields are overwritten, so none of the scene the material was first loaded for
        // remains in them.
        requestContext.gameType = sceneInfo.getExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE);
    }

    public static void bindSceneInfo(IInnerMaterial material, SceneInfo sceneInfo) {
        attachScene(material, sceneInfo);
    }

    public static void applyCachedMaterial(IInnerMaterial material, SceneInfo sceneInfo) {
        // The queue flag is set even when attachScene returns early.
        material.setIsFromQueue(true);
        attachScene(material, sceneInfo);
    }

    public static void attachExtras(IInnerMaterial material, String extraInfo, String extraParameter) {
        RequestContext requestContext = material.getRequestContext();
        // Unlike attachScene, null extras are still written, which clears any earlier values.
        if (requestContext != null) {
            requestContext.extraInfo = extraInfo;
            requestContext.extraParameter = extraParameter;
        }
    }

    public static void deliver(final MaterialCache pool, final IMaterial material, final AdvMediationListener listener) {
        // onLoad and the pool add both run later on the handler's thread, not on the caller's
        // thread.
        CM.use(IHandlerUtils.class).post(new Runnable() {
            @Override
            public void run() {
                // Precondition: listener is non-null. Unlike notifyError, deliver does not check
                // it.
                boolean used = listener.onLoad(material);
                // A false return means the listener did not take the material, so it goes back to
                // the pool. With a null pool the material is dropped.
                if (!used && pool != null) {
                    pool.add(material);
                }
            }
        });
    }

    public static void notifySuccess(MaterialCache pool, IMaterial material, AdvMediationListener listener) {
        deliver(pool, material, listener);
    }

    public static void deliverFromCache(MaterialCache pool, IMaterial material, AdvMediationListener listener) {
        deliver(pool, material, listener);
    }

    public static void deliverError(int code, String message, AdvMediationListener listener) {
        notifyError(new LoadMaterialError(code, message), listener);
    }

    public static void notifyFailure(int code, String message, AdvMediationListener listener) {
        deliverError(code, message, listener);
    }

    public static void notifyError(final LoadMaterialError error, final AdvMediationListener listener) {
        // A null listener drops the error without posting anything.
        if (listener == null) {
            return;
        }
        CM.use(IHandlerUtils.class).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /**
     * 客户端配置的竞价广告源（SlotItem 的 sourceType 4）。
     */
    public static boolean isBidding(RequestContext requestContext) {
        // A null context counts as not bidding.
        return requestContext != null && requestContext.sourceType == 4;
    }

    /**
     * 竞败原因：1 低于底价，2 已有素材胜出。
     */
    public static String toBiddingReason(int reason) {
        // Reason 1 gives "203". Every other value, including 2 and 0, gives "202".
        return String.valueOf(reason == 1 ? 203 : 202);
    }

    public static String toLossReason(int reason) {
        return toBiddingReason(reason);
    }
}
