package com.ralvivo.aaa.core.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.mediation.config.MediationFacade;
import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.init.SdkInitManager;
import com.ralvivo.aaa.e.k.sdkadapter.MediationSourceRegistrar;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.scene.ui.BatteryDialog;
import com.ralvivo.aaa.e.scene.ui.CleanWasteDialog;
import com.ralvivo.aaa.e.scene.ui.WifiAdDialogOne;
import com.ralvivo.aaa.e.scene.wallpaper.SceneFlags;
import com.ralvivo.aaa.e.source.AdSourceTesting;
import com.rock.pr.RockRubbishCleanActivity;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.welcome.init.AppInitializer;
import com.stone.aaa.SdkConfig;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Map;

import backend.BackendServer;
import backend.DspApi;
import backend.SceneApi;

/**
 * The scene SDK as the app (BaseApplication) starts it, its triggers sent as the system broadcasts
 * them (their actions are hidden, so blank), its pop-ups with the stone DSP's feed ad from the
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class QAZSceneSdkTest {
    private static final String AD = "Ad 946536723";

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private ActivityController<Activity> main;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theAppsStartStartsItAndItsScreensStartFromTheBackgroundThroughANotification() {
        start("b");
        assertTrue(QAZSceneSdk.getSceneActivities().contains("RockScreenActivity"));

        Intent clean = new Intent(app, RockRubbishCleanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(clean);
        assertEquals(clean, shadowOf(app).getNextStartedActivity());
        main.pause().stop();
        Dialog popup = popUp();
        app.startActivity(clean);
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getAllNotifications().get(0).fullScreenIntent);

        QAZSceneSdk.onBackPressed(main.get());
        assertFalse(popup.isShowing());
    }

    @Test
    public void unlockAndLeavingTheAppShowTheNextPopUpOnceTheGatesOpenAndTheScreenClosesIt() {
        start("b");
        QAZSceneSdk.onMainDestroy(main.get());
        unlock();
        assertNull(ShadowDialog.getLatestDialog());

        QAZSceneSdk.onMainCreate(main.get());
        main.pause().stop();
        Dialog popup = await();
        assertTrue(popup instanceof BatteryDialog);

        unlock();
        assertFalse(popup.isShowing());
        assertTrue(await() != popup);
    }

    @Test
    public void wifiConnectingShowsTheWifiPopUpWithTheNetwork() throws Exception {
        start("");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setRssi(-40);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wifi).setConnectionInfo(info);
        TestBackend.await(() -> shadowOf(app).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.intentFilter.hasAction("")).count() == 3);

        Intent connected = new Intent("").putExtra("", ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(connected);
        app.sendBroadcast(connected);
        AdSourceTesting.play(1000);
        Dialog popup = await();

        assertTrue(popup instanceof WifiAdDialogOne);
        assertEquals("72Mbps", text(popup, com.ralvivo.aaa.core.scene.R.id.tv_wifi_speed_desc));
        assertEquals("1", text(popup, com.ralvivo.aaa.core.scene.R.id.tv_wifi_connect_count_desc));
        assertNotNull(AdSourceTesting.find(popup.getWindow().getDecorView(), AD));
        TestBackend.await(() -> events().containsKey("ad_show:1"));
        popup.findViewById(com.ralvivo.aaa.core.scene.R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void batteryPopUpShowsTheLevelAndTheAppsWithItsAdAndClosesOnItsKeys() {
        start("b");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 8)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        for (int i = 0; i < 6; i++) {
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = "app.n" + i;
            launcher.activityInfo.name = "app.n" + i + ".Main";
            launcher.activityInfo.applicationInfo = new ApplicationInfo();
            launcher.activityInfo.applicationInfo.packageName = launcher.activityInfo.packageName;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        }

        Dialog popup = popUp();
        assertEquals("6", text(popup, com.ralvivo.aaa.core.scene.R.id.tv_desc));
        ImageView level = popup.findViewById(com.ralvivo.aaa.core.scene.R.id.iv_icon);
        assertEquals(com.ralvivo.aaa.core.scene.R.drawable.xyz_status_battery_low,
                shadowOf(level.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, popup.findViewById(com.ralvivo.aaa.core.scene.R.id.iv_app_icon5).getVisibility());
        assertNotNull(AdSourceTesting.find(popup.getWindow().getDecorView(), AD));
        popup.findViewById(com.ralvivo.aaa.core.scene.R.id.iv_close).performClick();
        assertFalse(popup.isShowing());

        unlock();
        popup = await();
        popup.onBackPressed();
        assertFalse(popup.isShowing());
        assertEquals(RockRubbishCleanActivity.class.getName(), startedBySdk().getComponent().getClassName());
    }

    @Test
    public void cleanWasteCleansTheCachesAndShowsItsAd() throws Exception {
        start("w");
        File junk = new File(app.getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }

        Dialog popup = popUp();
        assertTrue(popup instanceof CleanWasteDialog);
        assertFalse(junk.exists());
        assertNotNull(AdSourceTesting.find(popup.getWindow().getDecorView(), AD));
        popup.findViewById(com.ralvivo.aaa.core.scene.R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void cleanSceneStartsTheCleanScreenAndEndsAfterEightSeconds() {
        start("c");
        unlock();

        assertEquals(RockRubbishCleanActivity.class.getName(), startedBySdk().getComponent().getClassName());
        assertTrue(SceneFlags.SceneState.get());
        AdSourceTesting.play(8000);
        assertFalse(SceneFlags.SceneState.get());
        TestBackend.await(() -> events().containsKey("res:12"));
    }

    /**
     * The app's start once the user agreed to the privacy policy (AppInitializer.initOptional: the
     * ad SDK's init, then the scene SDK's, in SdkInitializer), with the stone DSP's feed source,
     * and the main screen up.
     */
    private void start(String rotation) {
        SceneFlags.userPresent.set(false);
        SceneFlags.SceneState.set(false);
        AdSourceTesting.start();
        server = TestBackend.start();
        server.state.put("scene_config", config(rotation));
        final String url = server.url();
        CM.register(IUrlsProvider.class, (IUrlsProvider) Proxy.newProxyInstance(IUrlsProvider.class.getClassLoader(),
                new Class[]{IUrlsProvider.class}, (proxy, method, args) -> method.getName().equals("dspRequestUrl")
                        ? url + DspApi.ADS_PATH : method.getName().equals("externalCtrlUrl") ? url + SceneApi.CONFIG_PATH
                        : method.getName().equals("externalLogUrl") ? url + SceneApi.LOG_PATH : ""));
        // the first load inits the networks its slot names, which register their sources (their keys are
        // hidden, so one key): done first, so that the stone DSP's source is the one the load finds
        SdkInitManager.initFromConfig(MediationFacade.loadSlot("bignormal", QAZConstants.SLOT_TYPE_FEED, null));
        MediationSourceRegistrar.register(QAZMediationManager.getInstance(), new SdkConfig.Builder().build());
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(app);
        TestBackend.await(() -> rotation.equals(
                CM.use(com.ralvivo.aaa.core.scene.data.config.store.SceneConfigStore.class).getConfig(7).getRotation()));
        main = Robolectric.buildActivity(Activity.class).setup();
        QAZSceneSdk.onMainCreate(main.get());
        QAZSceneSdk.onGranted(main.get(), false);
    }

    private static String config(String rotation) {
        return "{\"7\":{\"enabled\":true,\"allowed\":true,\"interval\":0,\"daily\":10,\"rotation\":\"" + rotation
                + "\",\"pgtype\":\"bignormal\"}}";
    }

    /**
     * What the ad SDK's context started last. The SDK keeps the application it first started with,
     * the one of an earlier test here, so the start is recorded in that application's thread.
     */
    private static Intent startedBySdk() {
        Object thread = ReflectionHelpers.getField(
                ((ContextWrapper) CoreShadow.getInstance().getContext()).getBaseContext(), "mMainThread");
        Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
        return ReflectionHelpers.callInstanceMethod(shadowOf(instrumentation), "getNextStartedActivity");
    }

    /** The phone unlocked: the broadcast the screen and unlock receivers listen for. */
    private void unlock() {
        app.sendBroadcast(new Intent(""));
        AdSourceTesting.play(0);
    }

    private Dialog popUp() {
        unlock();
        return await();
    }

    private static Dialog await() {
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Integer> events() {
        Map<String, Integer> events = (Map<String, Integer>) server.state.get("scene_log");
        synchronized (events) {
            return new java.util.HashMap<>(events);
        }
    }
}
