package com.ralvivo.aaa.e.scene.impl.scene.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.view.WindowManager;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.core.scene.SceneConstants;
import com.ralvivo.aaa.core.scene.data.config.store.SceneConfigStore;
import com.ralvivo.aaa.core.scene.data.storage.SceneCounter;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.ISceneStub;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.ralvivo.aaa.e.scene.api.helper.AppStateObserver;
import com.ralvivo.aaa.e.scene.api.helper.ScreenObserver;
import com.ralvivo.aaa.e.scene.api.helper.UserPresentObserver;
import com.ralvivo.aaa.e.scene.api.helper.WifiConnectObserver;
import com.ralvivo.aaa.e.scene.impl.scene.gate.BatterySceneCallback;
import com.ralvivo.aaa.e.scene.impl.scene.gate.model.AppEntry;
import com.ralvivo.aaa.e.scene.impl.scene.gate.model.AppLayout;
import com.ralvivo.aaa.e.scene.impl.scene.listeners.data.CleanRemainData;
import com.ralvivo.aaa.e.scene.impl.scene.model.ConfigEntry;
import com.ralvivo.aaa.e.scene.ui.BatteryDialog;
import com.ralvivo.aaa.e.scene.ui.CleanRemainDialog;
import com.ralvivo.aaa.e.scene.ui.CleanWasteDialog;
import com.ralvivo.aaa.e.scene.ui.WifiAdDialogOne;
import com.ralvivo.aaa.e.scene.ui.WifiAdDialogTwo;
import com.ralvivo.aaa.e.scene.ui.WifiDialog;
import com.ralvivo.aaa.e.scene.wallpaper.ServiceLocator;

import java.io.File;
import java.util.ArrayList;

/**
 * The scene pop-ups. When the user unlocks the phone or leaves the app and SceneLimiter lets a
 * scene through, the next one of the config's rotation comes: "b" the battery pop-up, "r" clean
 * remain (the app's caches found), "w" clean waste (the caches cleaned), "c" the clean screen
 * (CleanScene). When Wi-Fi connects, the Wi-Fi pop-up, its two layouts in turn. A pop-up shows over
 * other apps with a feed ad from the config's slot, or plain when none loads; the screen going
 * off closes it. One scene at a time.
 */
public class AdPopupScene implements ScreenObserver, UserPresentObserver, AppStateObserver,
        WifiConnectObserver, SceneCounter, ISceneStub {
    private static final String BATTERY = "b";
    private static final String REMAIN = "r";
    private static final String WASTE = "w";
    private static final String CLEAN = "c";

    private static CleanRemainData remainData = new CleanRemainData();

    private final Context context;
    private final CleanScene cleanScene = new CleanScene();
    private Dialog dialog;
    private boolean loading;
    private int wifiConnects;

    public AdPopupScene(Context context) {
        this.context = context;
    }

    /** The clean scene's data, which the clean remain pop-up fills and shows. */
    public static void setRemainData(CleanRemainData data) {
        remainData = data;
    }

    @Override
    public void onUserPresent() {
        showNext();
    }

    @Override
    public void onAppBackground() {
        showNext();
    }

    @Override
    public void onAppForeground() {
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenStateChanged() {
        dismiss();
    }

    @Override
    public void onScreenOff() {
        dismiss();
    }

    @Override
    public void onWifiConnected(ConfigEntry entry) {
        wifiConnects++;
        if (SceneLimiter.canShowScene() == 0) {
            load(entry != null ? entry : wifiEntry());
        }
    }

    @Override
    public boolean isLimitReached() {
        return loading || (dialog != null && dialog.isShowing()) || cleanScene.isRunning();
    }

    @Override
    public boolean anySceneActive() {
        return isLimitReached();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showNext() {
        if (SceneLimiter.canShowScene() != 0) {
            return;
        }
        String next = SceneLimiter.nextText();
        if (BATTERY.equals(next)) {
            load(batteryLayout());
        } else if (REMAIN.equals(next)) {
            AppEntry app = new AppEntry();
            app.icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
            remainData.app = app;
            remainData.size = cleanCaches(false);
            show(remainData, null);
        } else if (WASTE.equals(next)) {
            load(cleanCaches(true));
        } else if (CLEAN.equals(next)) {
            cleanScene.startScene();
        }
    }

    /** Loads the pop-up's feed ad, then shows the pop-up with it, or without one. */
    private void load(final Object content) {
        loading = true;
        SceneInfo info = new SceneInfo();
        info.setPgtype(ServiceLocator.get(SceneConfigStore.class).getConfig(SceneConstants.TYPE_POPUP).getPgtype());
        info.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        QAZMediationManager.getInstance().loadEmbeddedMaterial(info, new AdvMediationListener<IEmbeddedMaterial>() {
            @Override
            public boolean onLoad(IEmbeddedMaterial material) {
                show(content, material);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                show(content, null);
            }
        });
    }

    private void show(Object content, IEmbeddedMaterial material) {
        loading = false;
        MaterialViewSpec spec = new MaterialViewSpec();
        spec.context = context;
        try {
            if (content instanceof AppLayout) {
                prepare(new BatteryDialog(context, callbacks, (AppLayout) content)).bindMaterial(material, spec);
            } else if (content instanceof ConfigEntry) {
                WifiDialog wifi = wifiConnects % 2 == 1 ? new WifiAdDialogOne(context, callbacks)
                        : new WifiAdDialogTwo(context, callbacks);
                prepare(wifi).bindWifiInfo(material, spec, (ConfigEntry) content);
            } else if (content instanceof CleanRemainData) {
                prepare(new CleanRemainDialog(context, (CleanRemainData) content, callbacks)).show();
            } else {
                prepare(new CleanWasteDialog(context, callbacks)).bindCleanedMaterial(material, spec, (Float) content);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // The clean pop-ups colour their text with a span and a colour parsed from hidden
            // strings, which throw while those stay hidden; a window the system refuses throws too.
        }
        if (dialog != null && dialog.isShowing()) {
            SceneLimiter.recordShow();
        }
    }

    /** The pop-up comes up over other apps, as the scenes run while the app is in the background. */
    private <T extends Dialog> T prepare(T popup) {
        popup.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
        dialog = popup;
        return popup;
    }

    private final Callbacks callbacks = new Callbacks();

    private class Callbacks implements BatterySceneCallback, SceneCallback, SceneListener {
        @Override
        public void release() {
        }

        /** Going on from the battery pop-up opens the clean screen. */
        @Override
        public void execute() {
            cleanScene.startScene();
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onShow() {
        }

        /** The clean remain pop-up's clean key: the caches are cleaned and the clean waste pop-up tells how much. */
        @Override
        public void onClose() {
            load(cleanCaches(true));
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
        }
    }

    /** The battery level and the phone's apps. */
    private AppLayout batteryLayout() {
        AppLayout layout = new AppLayout();
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        layout.rows = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / Math.max(1, battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        layout.items = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo app : pm.queryIntentActivities(launcher, 0)) {
            if (!context.getPackageName().equals(app.activityInfo.packageName)) {
                AppEntry entry = new AppEntry();
                entry.icon = app.loadIcon(pm);
                layout.items.add(entry);
            }
        }
        return layout;
    }

    /** The network Wi-Fi connected to: name, signal (percent), times connected and link speed. */
    private ConfigEntry wifiEntry() {
        WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo();
        ConfigEntry entry = new ConfigEntry();
        entry.key = info.getSSID();
        entry.value = WifiManager.calculateSignalLevel(info.getRssi(), 101) + "%";
        entry.level = wifiConnects;
        entry.tag = info.getLinkSpeed() + WifiInfo.LINK_SPEED_UNITS;
        return entry;
    }

    /** The size of the app's caches in MB; with clean, the caches are emptied. */
    private float cleanCaches(boolean clean) {
        long bytes = size(context.getCacheDir(), clean) + size(context.getExternalCacheDir(), clean);
        return bytes / (1024f * 1024f);
    }

    private static long size(File file, boolean delete) {
        long bytes = file != null && file.isFile() ? file.length() : 0;
        File[] children = file == null ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                bytes += size(child, delete);
                if (delete) {
                    child.delete();
                }
            }
        }
        return bytes;
    }
}
