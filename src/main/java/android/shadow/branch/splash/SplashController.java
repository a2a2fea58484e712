/*
 * Drives one splash ad for a host activity and tells its SplashListener when the splash should
 * close. The constructor picks settings by type, createView must run before start so the ad
 * container exists, and start either loads an ad or schedules a 1 s fallback finish. After an ad
 * appears, an 8 s timer and the host's resume and pause calls share the resumed flag, so
 * dismissing the ad finishes at once while the host is in front but waits for the host to resume
 * if the user left, for example to an ad page.
 */
package android.shadow.branch.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import android.shadow.branch.AdLoader;
import android.shadow.branch.exposure.SplashExposureController;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.ISplashManager;
import com.ralvivo.aaa.e.mediation.api.ISplashCallback;
import com.ralvivo.aaa.e.mediation.source.ISplashMaterial;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.MainHandler;
import com.soldetec.lib.common.utils.ScreenUtils;

public class SplashController {

    private Activity activity;
    private SplashConfig config;

    private ISplashManager splashManager;
    private FrameLayout adContainer;
    private View insertViewBg;

    private SplashListener listener;

    /**
     * Two-step flag: a resume or timeout check while it is false only arms it, and the next check
     * while it is true finishes.
     */
    private boolean resumed = false;
    private boolean timeoutFired;
    private Runnable timeoutRunnable;
    private Runnable fallbackRunnable;

    public SplashController(Activity activity, SplashListener listener, int type) {
        this.activity = activity;
        this.listener = listener;

        // type: 0 == 冷开屏, 1 == 暖开屏
        config = new SplashConfig();
        config.type = type;
        // Type 0 is a cold splash and 1 a warm splash; any other value falls back to the cold
        // settings. Only the timeout and warmFlag differ between them.
        if (type == 0) {
            config.pgtype = "open";
            config.timeout = 3600;
            config.warmFlag = "0";
        } else if (type == 1) {
            config.pgtype = "open";
            config.timeout = 2400;
            config.warmFlag = "1";
        } else {
            config.pgtype = "open";
            config.timeout = 3600;
            config.warmFlag = "0";
        }
    }

    /**
     * 创建开屏视图
     */
    public View createView() {
        View view = View.inflate(activity, R.layout.splash_view_layout, null);

        adContainer = (FrameLayout) view.findViewById(R.id.splashView);
        insertViewBg = view.findViewById(R.id.insertViewBg);
        return view;
    }

    public void start() {
        if (shouldShowWarm()) {
            loadSplashAd();
        } else {
            scheduleFallback();
        }
    }

    private boolean shouldShowWarm() {
        // The verification-code polling switch suppresses the ad for every type, leading to the 1
        // s fallback finish.
        return shouldUseWarmConfig() && !PollingSwitch.isVerifyCodeEnabled();
    }

    private boolean shouldUseWarmConfig() {
        // Only the cold splash consults the exposure controller here; for warm splashes
        // WarmSplashLauncher checks exposure before start can be reached.
        if (config != null && config.type == 0) {
            return SplashExposureController.canShowSplash();
        }
        return true;
    }

    private void loadSplashAd() {
        splashManager = AdLoader.createSplashManager2(config.pgtype);
        SceneInfo sceneInfo = config.toSceneInfo();
        // The slot is sized to the full screen, and the game type extra is "open" for cold and
        // "openhot" for warm.
        sceneInfo.setSlotWidth(ScreenUtils.getScreenWidth(activity));
        sceneInfo.setSlotHeight(ScreenUtils.getScreenHeight(activity));
        sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, config.type == 0 ? "open" : "openhot");
        splashManager.loadSplash(activity, adContainer, sceneInfo, new SplashCallback());
    }

    // 不展示开屏广告时，延迟1秒后结束
    private void scheduleFallback() {
        fallbackRunnable = new Runnable() {
            @Override
            public void run() {
                finishSplash();
            }
        };
        MainHandler.get().postDelayed(fallbackRunnable, 1000);
    }

    class SplashCallback implements ISplashCallback {

        @Override
        public void onAdPresent(ISplashMaterial splashMaterial) {
            listener.onAdShown();
            scheduleTimeout();
        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdDismiss() {
            // Once the 8 s timer has fired, a later dismiss or skip is ignored because the timer
            // already ran the same check.
            if (!timeoutFired) {
                cancelTimeout();
                // Dismiss does not finish directly: host pause sets resumed false, dismiss arms
                // it, and the host's next resume finishes.
                onTimeoutCheck();
            }
        }

        @Override
        public void onAdSkip() {
            if (!timeoutFired) {
                cancelTimeout();
                // Skip finishes without waiting for the host to resume.
                finishSplash();
            }
        }

        @Override
        public void onError() {
            // Errors and SDK timeouts finish immediately without the resumed check.
            finishSplash();
        }

        @Override
        public void onTimeout() {
            finishSplash();
        }

        @Override
        public void onCoinRange(String extra) {
        }
    }

    // 广告展示后最多等待8秒
    private void scheduleTimeout() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timeoutFired = true;
                onTimeoutCheck();
            }
        };
        // Posted on the main handler; onDestroy removes it so it cannot fire after the host is
        // gone.
        MainHandler.get().postDelayed(timeoutRunnable, 8000);
    }

    private void cancelTimeout() {
        MainHandler.get().removeCallbacks(timeoutRunnable);
    }

    public void onResume() {
        // The first resume after construction only arms the flag; a later resume, such as
        // returning from an ad page, runs the finish check.
        if (resumed) {
            onTimeoutCheck();
        } else {
            resumed = true;
        }
    }

    public void onPause() {
        resumed = false;
    }

    private void onTimeoutCheck() {
        if (resumed) {
            finishSplash();
        } else {
            resumed = true;
        }
    }

    /**
     * Removes the pending 1 s fallback and 8 s timeout so they cannot call the listener after destroy.
     */
    public void onDestroy() {
        if (fallbackRunnable != null) {
            MainHandler.get().removeCallbacks(fallbackRunnable);
            fallbackRunnable = null;
        }
        if (timeoutRunnable != null) {
            cancelTimeout();
            timeoutRunnable = null;
        }
    }

    private void finishSplash() {
        // Can be reached more than once, for example from the timer and then a resume, so the
        // listener must tolerate repeats.
        listener.onFinish();
    }

    public interface SplashListener {
        void onFinish();
        void onAdShown();
    }
}
