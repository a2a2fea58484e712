/*
 * Loads a splash ad through the SDK and passes the result to a SplashListener. load takes its size
 * from the request, or derives one from the screen when the request has no usable size. It then
 * starts a single-ad splash load with a 3000 timeout. A loaded object is converted to AdData and
 * wrapped in a SplashMaterial, which is handed to the listener together with the container. Errors
 * and timeouts go to onAdError. Showing is left to SplashMaterial.showIn.
 */
package com.ralvivo.ads.source.csj;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ads.core.sdk.keys.StringDecryptor;

public class SplashLoader implements SplashAdLoader {

    @Override
    public void load(Activity activity, RequestContext requestContext, ViewGroup container, SplashListener listener) {
        TTVfNative ttvn = TTVfSdk.getVfManager().createVfNative(activity.getApplicationContext());
        int width = requestContext.width;
        int height = requestContext.height;
        // The fallback applies when either dimension is zero or negative. For example, a screen
        // width of 1080 gives a height of (int)(1080 * 1.5f) = 1620.
        if (width <= 0 || height <= 0) {
            // Fall back to the screen width with a 2:3 aspect ratio
            DisplayMetrics metrics = new DisplayMetrics();
            // The system service name is a decrypted constant, and the result is cast to
            // WindowManager.
            WindowManager windowManager = (WindowManager) activity.getSystemService(StringDecryptor.decrypt(""));
            windowManager.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = (int) (width * 1.5f);
        }
        VfSlot slot = new VfSlot.Builder()
            .setCodeId(requestContext.codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setImageAcceptedSize(width, height)
            .build();
        ttvn.loadSphVs(slot, new TTVfNative.SphVfListener() {
            @Override
            public void onError(int code, String msg) {
                // Every listener call is guarded, so with a null listener the result is dropped
                // without notice.
                if (listener != null) {
                    listener.onAdError(code, msg);
                }
            }

            @Override
            public void onSphVsLoad(TTSphObject sphObject) {
                if (listener != null) {
                    // AdData is built from the SDK object before wrapping, so the material starts
                    // with its data already filled in.
                    AdData adOne = CSJObjectAdTypeOneConverter.convert(sphObject);
                    SplashMaterial material = new SplashMaterial(sphObject, adOne);
                    listener.onAdLoaded(container, material);
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    // A timeout is reported with code -3 and a decrypted message.
                    listener.onAdError(-3, StringDecryptor.decrypt(""));
                }
            }
        }, 3000);
    }

    /**
     * Does nothing, so a load already started still calls the listener.
     */
    @Override
    public void cancel() {
    }
}
