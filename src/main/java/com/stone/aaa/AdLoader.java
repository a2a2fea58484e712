/*
 * Posts an AdRequest's parameters to the ad server URL, parses the JSON answer into ad objects and
 * reports the result through a Callback. A splash request yields one SdkAd built from the first
 * ad; any other type yields a NativeAd list with one entry per element of data.ads. The config
 * from AdSdk.createLoader supplies the timeout when the request sets none.
 */
package com.stone.aaa;

import android.content.Context;
import android.text.TextUtils;

import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.network.core.RequestQueues;
import com.ralvivo.aaa.e.network.core.Response;
import com.ralvivo.aaa.e.network.core.RetryPolicy;
import com.ralvivo.aaa.e.network.request.HttpPostRequest;
import com.stone.aaa.e.AbsAdvEntity;
import com.stone.aaa.f.SdkAdImpl;
import com.stone.aaa.impl.NativeAdImpl;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向广告服务（dspRequestUrl）请求广告：开屏请求交出一个 SdkAd，其余交出 NativeAd 列表。回调在主线程。
 */
public class AdLoader {
    /** 服务没有广告或答复有误。 */
    public static final int ERROR_NO_AD = 3;
    /** 请求失败。 */
    public static final int ERROR_NETWORK = 5;

    /**
     * Every method except onError has a default, so a caller overrides only the success method
     * that matches its request type.
     */
    public interface Callback {
        default void onAdLoaded(List<NativeAd> ads) {
        }

        default void onAdLoaded(SdkAd ad) {
        }

        void onError(int code, String message);

        /**
         * Unless this is overridden, a timeout reaches onError with code -3 and the message
         * "timeout".
         */
        default void onTimeout() {
            onError(-3, "timeout");
        }
    }

    private final Context context;
    private final SdkConfig config;

    AdLoader(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    public void load(final AdRequest request, final Callback callback) {
        String url;
        try {
            // If this lookup throws a RuntimeException or gives an empty URL, onError gets
            // ERROR_NETWORK and no request is queued.
            url = CM.use(IUrlsProvider.class).dspRequestUrl(context);
        } catch (RuntimeException e) {
            url = null;
        }
        if (TextUtils.isEmpty(url)) {
            callback.onError(ERROR_NETWORK, "no ad server");
            return;
        }
        // A positive request timeout wins; for example, request.timeout 0 with config.timeoutMs
        // 3000 gives 3000.
        final int timeout = request.timeout > 0 ? request.timeout : config.timeoutMs;
        HttpPostRequest httpRequest = new HttpPostRequest(0, url, request.params, new Response.Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                try {
                    JSONObject body = new JSONObject(response.body);
                    JSONArray ads = body.getJSONObject("data").optJSONArray("ads");
                    // Success needs code "0" and a non-empty data.ads array, otherwise the
                    // server's message goes out with ERROR_NO_AD; a missing data object throws and
                    // reaches the catch below with the same code.
                    if (!"0".equals(body.optString("code")) || ads == null || ads.length() == 0) {
                        callback.onError(ERROR_NO_AD, body.optString("message"));
                        return;
                    }
                    // A splash request uses only the first ad; a missing duration defaults to
                    // 5000.
                    if (request.adType == AdRequest.AD_TYPE_SPLASH) {
                        JSONObject ad = ads.getJSONObject(0);
                        callback.onAdLoaded(new SdkAdImpl(context, entity(ad), ad.optString("ecpm"), ad.optLong("duration", 5000)));
                        return;
                    }
                    List<NativeAd> list = new ArrayList<>(ads.length());
                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject ad = ads.getJSONObject(i);
                        list.add(new NativeAdImpl(context, entity(ad), ad.optInt("creativeType", CreativeType.IMAGE),
                                ad.optString("ecpm"), ad.optString("labelUrl")));
                    }
                    callback.onAdLoaded(list);
                } catch (Exception e) {
                    // Any parse error, including a body that is not JSON, is reported as
                    // ERROR_NO_AD with the exception message, or "null" when it has none.
                    callback.onError(ERROR_NO_AD, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onErrorResponse(Response<String> response) {
                // A socket timeout goes through onTimeout; any other failure gives the error text,
                // or "http " plus the status code when no error object is set.
                if (response.error instanceof SocketTimeoutException) {
                    callback.onTimeout();
                } else {
                    callback.onError(ERROR_NETWORK, response.error != null ? response.error.toString() : "http " + response.code);
                }
            }
        });
        httpRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getTimeoutMs() {
                return timeout;
            }
        });
        RequestQueues.get(context).add(httpRequest);
    }

    /**
     * Copies one ad's fields into an AbsAdvEntity: absent strings become empty through optString,
     * type defaults to AdType.PAGE, and absent imageUrls or trackers leave empty lists.
     */
    private static AbsAdvEntity entity(JSONObject ad) {
        AbsAdvEntity entity = new AbsAdvEntity();
        entity.adId = ad.optString("adId");
        entity.title = ad.optString("title");
        entity.desc = ad.optString("desc");
        entity.iconUrl = ad.optString("iconUrl");
        entity.buttonText = ad.optString("buttonText");
        entity.videoUrl = ad.optString("videoUrl");
        entity.type = ad.optInt("type", AdType.PAGE);
        entity.downloadUrl = ad.optString("downloadUrl");
        entity.appName = ad.optString("appName");
        entity.packageName = ad.optString("packageName");
        entity.imageUrls = new ArrayList<>();
        JSONArray images = ad.optJSONArray("imageUrls");
        for (int i = 0; images != null && i < images.length(); i++) {
            entity.imageUrls.add(images.optString(i));
        }
        entity.trackers = new ArrayList<>();
        JSONArray trackers = ad.optJSONArray("trackers");
        for (int i = 0; trackers != null && i < trackers.length(); i++) {
            JSONObject tracker = trackers.optJSONObject(i);
            entity.trackers.add(new Tracker(tracker.optString("event"), tracker.optString("url")));
        }
        return entity;
    }
}
