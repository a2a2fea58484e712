/*
 * Loads one Kuaishou splash ad for a position id and hands it to a SplashListener as a
 * KsSplashAdSource built from the raw ad and its parsed model. Unlike the other loaders, it does
 * not reject a non-positive id itself: the id, 0 when unparsable, goes straight to the SDK, and
 * any SDK error is passed to onLoadFailed. cancel does nothing, so a load already in flight still
 * calls back.
 */
package com.ralvivo.aaa.e.source.kuaishou;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.utils.IStringUtils;

public class KsSplashLoader implements SplashAdLoader {
    @Override
    public void load(Activity activity, final RequestContext requestContext, final ViewGroup container, final SplashListener listener) {
        long positionId = CM.use(IStringUtils.class).longValue(requestContext.positionId, 0L);
        KsScene scene = new KsScene
                .Builder(positionId)
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String error) {
                // A null listener means load failures are dropped silently.
                if (listener != null) {
                    listener.onLoadFailed(code, error);
                }
            }

            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                // With a null listener the loaded ad is discarded without building a source.
                if (listener != null) {
                    KsSplashAdSource splashSource = new KsSplashAdSource(ksSplashScreenAd, KsSplashAdParser.toSplashAd(ksSplashScreenAd));
                    // The source carries the request context along with the raw ad and its parsed
                    // model.
                    splashSource.setRequestContext(requestContext);
                    // A nonzero eCPM is applied as a winning bid at once, e.g. an eCPM of 800
                    // calls onBiddingWin(800); zero skips this step.
                    if (ksSplashScreenAd != null && ksSplashScreenAd.getECPM() != 0) {
                        splashSource.onBiddingWin(ksSplashScreenAd.getECPM());
                    }
                    listener.onLoaded(container, splashSource);
                }
            }
        });
    }

    @Override
    public void cancel() {

    }
}
