package com.ralvivo.aaa.e.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.ISplashCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;
import com.ralvivo.aaa.e.mediation.api.SplashListener;
import com.ralvivo.aaa.e.mediation.source.ISplashMaterial;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.ralvivo.aaa.e.mediation.source.WrappedMaterial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The splash manager: the "open" slots in order, the first source that loads is shown in the
 * container, and a load that never answers ends in a timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {

    @After
    public void tearDown() {
        TestSdk.restore();
    }


    static class Events implements ISplashCallback {
        final StringBuilder log = new StringBuilder();

        public void onAdPresent(ISplashMaterial material) { log.append("present;"); }
        public void onAdClick() { log.append("click;"); }
        public void onAdDismiss() { log.append("dismiss;"); }
        public void onAdSkip() { log.append("skip;"); }
        public void onError() { log.append("error;"); }
        public void onTimeout() { log.append("timeout;"); }
        public void onCoinRange(String extra) { }
    }

    private static Events load(final SplashAdLoader loader) {
        TestSdk.start();
        QAZMediationManager.getInstance().putSplashTableCreator(QAZConstants.PLATFORM_CSJ, new MaterialHolder() {
            @Override
            public SplashAdLoader createLoader() {
                return loader;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SceneInfo scene = new SceneInfo();
        scene.setPgtype("open");
        scene.setSlotType(QAZConstants.SLOT_TYPE_SPLASH);
        scene.setOverTime(3600);
        Events events = new Events();
        QAZMediationManager.getInstance().createSplashManager("open").loadSplash(activity, new FrameLayout(activity), scene, events);
        return events;
    }

    @Test
    public void theFirstSourceThatLoadsIsShownUntilDismissed() {
        final int[] calls = new int[1];
        Events events = load(new SplashAdLoader() {
            @Override
            public void load(Activity activity, com.ralvivo.aaa.e.mediation.source.RequestContext rc, ViewGroup container, SplashListener listener) {
                if (calls[0]++ < 2) {
                    listener.onLoadFailed(90001, "no fill");
                    return;
                }
                listener.onMaterialLoaded(container, new WrappedMaterial(null) {
                    @Override
                    public void showIn(Activity host, ViewGroup c, SplashListener l) {
                        l.onAdExposed(c, this);
                        l.onAdTimeOver();
                    }
                });
            }
        });

        assertEquals(3, calls[0]);
        assertEquals("present;dismiss;", events.log.toString());
    }

    @Test
    public void aSourceThatNeverAnswersTimesOut() {
        Events events = load(new SplashAdLoader() {
            @Override
            public void load(Activity activity, com.ralvivo.aaa.e.mediation.source.RequestContext rc, ViewGroup container, SplashListener listener) {
            }
        });
        ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS);

        assertEquals("timeout;", events.log.toString());
    }
}
