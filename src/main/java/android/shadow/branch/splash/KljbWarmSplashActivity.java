/*
 * Full-screen activity that hosts a warm splash built by SplashController with type 1. When the
 * launching intent sets showWarmAd to false it finishes at once on a white background; otherwise
 * it starts the controller, forwards resume, pause and destroy to it, and finishes when the
 * controller reports completion. Back key releases are consumed so the user cannot leave the
 * splash early.
 */
package android.shadow.branch.splash;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.kuailejibu.R;

public class KljbWarmSplashActivity extends BaseActivity implements SplashController.SplashListener {
    private boolean warmEnabled;
   boolean finished;

    private SplashController splashController;

    @Override
    public boolean canShowWarmSplash() {
        // Returning false makes WarmSplashLauncher.tryShowWarm skip this activity, so no second
        // splash is stacked on top of it.
        return false;
    }

    @Override
    protected boolean useStatusBarStyle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and fullscreen flags are set before super.onCreate and setContentView,
        // since requestWindowFeature must run before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Defaults to true when the extra is missing.
        warmEnabled = getIntent().getBooleanExtra("showWarmAd", true);
        splashController = new SplashController(this, this, 1);
        View view = splashController.createView();
        view.setBackgroundResource(R.drawable.splash_bg);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (warmEnabled) {
            splashController.start();
        } else {
            view.setBackgroundResource(com.soldetec.business.R.color.white);
            finishOnce();
        }
    }

    @Override
    protected void onResume() {
        // Forwarded before super.onResume; skipped when warm mode is off because the controller
        // was never started.
        if (splashController != null && warmEnabled) {
            splashController.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashController != null && warmEnabled) {
            splashController.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashController != null && warmEnabled) {
            splashController.onDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_splash_alpha_in, R.anim.anim_splash_alpha_out);
    }

    // 屏蔽返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onFinish() {
        // Controller callbacks can arrive after the activity began closing; those are ignored.
        if (isFinishingOrDestroyed()) {
            return;
        }
        finishOnce();
    }

    @Override
    public void onAdShown() {
    }

    /**
     * Guards against a second finish when more than one path asks to close.
     */
    private void finishOnce() {
        if (finished) {
            return;
        }
        finished = true;
        finish();
    }
}
