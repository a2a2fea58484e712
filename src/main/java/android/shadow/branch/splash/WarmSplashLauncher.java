/*
 * Decides when to put a warm splash in front of the app. Its lifecycle listener records each move
 * to the background and, on return to the foreground, launches KljbWarmSplashActivity unless the
 * activity belongs to the scene SDK, the splash is already on top, the activity opts out, or the
 * app has never been backgrounded. The launch passes showWarmAd false when the screen is locked or
 * exposure limits forbid it, and is skipped entirely only when the insert ad policy also declines.
 */
package android.shadow.branch.splash;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import android.shadow.branch.exposure.SplashExposureController;
import com.ralvivo.aaa.core.scene.QAZSceneSdk;
import com.soldetec.business.app.base.ActivityMonitor;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.manager.ActivityStack;
import com.soldetec.common.font.InsertAdPolicy;

import java.util.Set;

public class WarmSplashLauncher {

    /**
     * Elapsed realtime of the last background move; only whether it is zero is read here.
     */
    private static long lastBackgroundTime;

    public static ActivityMonitor.ActivityLifecycleListener lifecycleCallbacks = new ActivityMonitor.ActivityLifecycleListener() {
        @Override
        public void onForeground(Activity activity) {
            if (isSceneActivity(activity)) return;
            if (ActivityStack.getTopActivity() instanceof KljbWarmSplashActivity) return;
            tryShowWarm(activity);
        }

        @Override
        public void onBackground(Activity activity) {
            if (isSceneActivity(activity)) return;
            recordBackground(activity);
        }
    };

    private static boolean isSceneActivity(Activity activity) {
        String className = activity.getClass().getSimpleName();
        Set<String> sceneActivities = QAZSceneSdk.getSceneActivities();
        // A null set from the SDK counts as no scene activities.
        return sceneActivities != null && sceneActivities.contains(className);
    }

    public static void tryShowWarm(Activity acitivity) {
        // Activities that are not BaseActivity never get a warm splash.
        if (!(acitivity instanceof BaseActivity) || !((BaseActivity) acitivity).canShowWarmSplash()) {
            return;
        }
        // 从未进入过后台时不展示
        if (lastBackgroundTime == 0) {
            return;
        }
        launchWarm(acitivity);
    }

    public static void recordBackground(Activity activity) {
        lastBackgroundTime = SystemClock.elapsedRealtime();
    }

    private static void launchWarm(Activity activity) {
        boolean shouldShow = true;
        if (isKeyguardLocked(activity.getApplicationContext())) {
            shouldShow = false;
        }
        if (shouldShow && !SplashExposureController.canShowSplash()) {
            shouldShow = false;
        }

        boolean showInsertAd = InsertAdPolicy.getInstance().shouldShowAd();

        if (!shouldShow && !showInsertAd) {
            return;
        }

        Intent intent = new Intent(activity, KljbWarmSplashActivity.class);
        // With false here the splash activity finishes immediately on a white background.
        intent.putExtra("showWarmAd", shouldShow);
        activity.startActivity(intent);
        // Zero animations so the splash appears without a transition.
        activity.overridePendingTransition(0, 0);
    }

    private static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }
}
