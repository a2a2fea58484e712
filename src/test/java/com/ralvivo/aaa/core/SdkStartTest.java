package com.ralvivo.aaa.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ads.mediation.config.ConfigPollingManager;
import com.ralvivo.aaa.core.biz.common.IBizEventBus;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.biz.params.IPresetParams;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.TestSdk;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's start (preInit, init: core services, the business event bus, the own SDK) and the ad
 * config polling that an attribution update starts. The poll's parameters need a system service
 * whose name is hidden, so it fails before it leaves the device: it retries every 30 s, stops after
 * three failures in a row, and polls again on the next trigger.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }


    @Test
    public void initStartsTheCoreServicesAndTheOwnSdk() {
        TestSdk.start();

        assertNotNull(QAZMediationManager.getInstance());
        assertNotNull(CoreShadow.getInstance().getContext());
        assertNotNull(CM.use(IBizEventBus.class));
        assertTrue(com.stone.aaa.sdk.SdkInitializer.getInstance().isStarted());
    }

    @Test
    public void failedPollsStopRetryingAndTheNextTriggerPollsAgain() throws Exception {
        TestSdk.start();
        final AtomicInteger polls = new AtomicInteger();
        CM.register(IUrlsProvider.class, (IUrlsProvider) Proxy.newProxyInstance(IUrlsProvider.class.getClassLoader(),
                new Class[]{IUrlsProvider.class}, (proxy, method, args) -> {
                    if (method.getName().equals("pollingUrl")) {
                        polls.incrementAndGet();
                    }
                    return "http://127.0.0.1:9/" + method.getName();
                }));

        QAZAdSdk.onVTAInfoUpdate("adv" + System.nanoTime(), "channel");
        int settled = -1;
        for (int round = 0; round < 6 && polls.get() != settled; round++) {
            settled = polls.get();
            settle();
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            settle();
        }
        assertEquals(settled, polls.get());

        ConfigPollingManager.getInstance().requestPoll();
        final int before = settled;
        TestSdk.await(() -> polls.get() > before);
    }

    /** An attribution update is the source time the preset params give from then on. */
    @Test
    public void attributionUpdateSetsTheSourceTimeToNow() {
        TestSdk.start();
        IUrlsProvider urls = CM.use(IUrlsProvider.class);
        // no server: the config poll that the update starts ends at once, and leaves none in flight
        CM.register(IUrlsProvider.class, (IUrlsProvider) Proxy.newProxyInstance(IUrlsProvider.class.getClassLoader(),
                new Class[]{IUrlsProvider.class}, (proxy, method, args) -> ""));
        long before = System.currentTimeMillis();

        try {
            QAZAdSdk.onVTAInfoUpdate("adv" + System.nanoTime(), "channel");
        } finally {
            CM.register(IUrlsProvider.class, urls);
        }

        long srcTime = CM.use(IPresetParams.class).srcTime();
        assertTrue(srcTime + " not in [" + before + ", now]", srcTime >= before && srcTime <= System.currentTimeMillis());
    }

    /** Lets the failing requests come back on the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
