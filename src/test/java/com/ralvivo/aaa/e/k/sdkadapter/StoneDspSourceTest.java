package com.ralvivo.aaa.e.k.sdkadapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.source.AdSourceTesting;
import com.soldetec.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;
import backend.DspApi;

@RunWith(RobolectricTestRunner.class)
public class StoneDspSourceTest {

    @Test
    public void registeredDrawVideoComesFromTheAdServerAndReportsItsShowAndClick() throws Exception {
        AdSourceTesting.start();
        BackendServer server = TestBackend.start();
        pointAdServerAt(server.url() + DspApi.ADS_PATH);
        new MediationSdkInitializer().initSdk(RuntimeEnvironment.getApplication(), "stone-app");
        IEmbeddedMaterial material = AdSourceTesting.load("bignormal");
        assertEquals(15, material.getMaterialType());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        TextView button = new TextView(activity);
        container.addView(button);
        activity.setContentView(container);
        AdSourceTesting.Events events = new AdSourceTesting.Events();
        material.bindView(container, Collections.singletonList(button), Collections.emptyList(), null, events);
        AdSourceTesting.play(0);
        button.performClick();

        assertEquals(Arrays.asList("show", "click"), events.list);
        TestBackend.await(() -> DspApi.tracked(server, "show", "946536723-1") == 1
                && DspApi.tracked(server, "click", "946536723-1") == 1);
    }

    /** The app's URL provider hands the SDK its ad server; here the backend stand-in's. */
    private static void pointAdServerAt(String url) {
        IUrlsProvider app;
        try {
            app = CM.use(IUrlsProvider.class);
        } catch (RuntimeException e) {
            app = null;
        }
        final IUrlsProvider others = app;
        CM.register(IUrlsProvider.class, (IUrlsProvider) Proxy.newProxyInstance(IUrlsProvider.class.getClassLoader(),
                new Class[]{IUrlsProvider.class}, (proxy, method, args) -> method.getName().equals("dspRequestUrl") ? url
                        : others != null ? method.invoke(others, args) : ""));
    }
}
