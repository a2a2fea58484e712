package com.ralvivo.aaa.core.scene;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralvivo.aaa.core.scene.data.SceneSettings;
import com.ralvivo.aaa.core.scene.data.config.store.SceneConfigStore;
import com.ralvivo.aaa.core.scene.data.storage.SceneCounter;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.ISceneStub;
import com.ralvivo.aaa.e.scene.api.helper.SceneStorage;
import com.ralvivo.aaa.e.scene.config.cache.PolicyManager;
import com.ralvivo.aaa.e.scene.impl.helper.AppStateObservableImpl;
import com.ralvivo.aaa.e.scene.impl.helper.PreferenceStorageImpl;
import com.ralvivo.aaa.e.scene.impl.helper.ScreenObservableImpl;
import com.ralvivo.aaa.e.scene.impl.helper.UserPresentObservableImpl;
import com.ralvivo.aaa.e.scene.impl.helper.WifiConnectObservalbeImpl;
import com.ralvivo.aaa.e.scene.impl.scene.listeners.AdPopupScene;
import com.rock.pr.RockRubbishCleanActivity;
import com.rock.ui.RockScreenActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The scene SDK: after the ad SDK's init it follows the screen, unlocks, Wi-Fi and the app's
 * state, and shows the scene pop-ups and screens (AdPopupScene) as SceneLimiter lets them.
 */
public class QAZSceneSdk {
    private static final Set<String> sceneActivities = new HashSet<>(Arrays.asList(
            RockScreenActivity.class.getSimpleName(), RockRubbishCleanActivity.class.getSimpleName()));
    private static final String LAUNCH_CHANNEL = "scene";
    private static final int LAUNCH_NOTIFICATION_ID = 13107;

    private static final SceneSettings settings = new SceneSettings();
    private static AdPopupScene popupScene;

    public static void init(Application application, SceneConfig config) {
        SceneManager.getInstance().init(application, config);
        CM.register(SceneStorage.class, new PreferenceStorageImpl());
        CM.register(SceneSettings.class, settings);
        CM.register(SceneConfigStore.class, new PolicyManager(application));
        AppStateObservableImpl appState = new AppStateObservableImpl();
        CM.register(com.ralvivo.aaa.e.scene.api.helper.SceneCounter.class, appState);
        popupScene = new AdPopupScene(application);
        CM.register(SceneCounter.class, popupScene);
        CM.register(ISceneStub.class, popupScene);
        new ScreenObservableImpl(application).addObserver(popupScene);
        new UserPresentObservableImpl(application).addObserver(popupScene);
        new WifiConnectObservalbeImpl(application).addObserver(popupScene);
        appState.addObserver(popupScene);
    }

    /** The simple names of the scene screens, which the app's own screens leave alone. */
    public static Set<String> getSceneActivities() {
        return sceneActivities;
    }

    /**
     * Asked first by the app's startActivity. A background app may not start activities, so a scene
     * screen asked for then comes up through a full-screen notification, and the start is taken.
     */
    public static boolean onStartActivity(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (popupScene == null || component == null
                || !sceneActivities.contains(component.getClassName().substring(component.getClassName().lastIndexOf('.') + 1))
                || CM.use(com.ralvivo.aaa.e.scene.api.helper.SceneCounter.class).isAppForeground()) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(LAUNCH_CHANNEL, LAUNCH_CHANNEL,
                    NotificationManager.IMPORTANCE_HIGH));
        }
        PendingIntent screen = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        manager.notify(LAUNCH_NOTIFICATION_ID, new NotificationCompat.Builder(context, LAUNCH_CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentIntent(screen)
                .setFullScreenIntent(screen, true)
                .setAutoCancel(true)
                .build());
        return true;
    }

    public static void onMainCreate(Activity activity) {
        settings.mainCreated = true;
    }

    public static void onMainDestroy(Activity activity) {
        settings.mainCreated = false;
    }

    /** The storage permission is held. */
    public static void onGranted(Activity activity, boolean requested) {
        settings.granted = true;
    }

    /** The app exits: the pop-up on screen goes with it. */
    public static void onBackPressed(Activity activity) {
        if (popupScene != null) {
            popupScene.dismiss();
        }
    }
}
