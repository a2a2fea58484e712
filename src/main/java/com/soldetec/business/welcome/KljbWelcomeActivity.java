/*
 * Launch screen that leads to KljbMainActivity. onCreate finishes at once if the main activity is
 * already alive; otherwise the privacy helper's onComplete calls startSplash, which sets the
 * layout, runs a three-second progress animation and hosts a SplashController view. Navigation
 * goes through goToMainOnce, so the splash finish callback and the timeout path together open the
 * main screen at most once. After results for permission request 1000, refusals are recorded and
 * startSplash runs again, which the pending flags turn into a no-op if it already ran.
 */
package com.soldetec.business.welcome;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.shadow.branch.splash.SplashController;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zennorel.common.AwsCommonManager;
import com.zennorel.log.AwsLogManager;
import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.location.LocationManager2;
import com.soldetec.business.login.init.LoginInitializer;
import com.soldetec.business.main.navigation.PrivacyPermissionHelper;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.permission.PermissionChecker;
import com.soldetec.business.taskcenter.manager.TaskCenterManager;
import com.soldetec.business.welcome.launch.SplashTimer;
import com.soldetec.common.route.AppNavigator;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.MainHandler;

public class KljbWelcomeActivity extends BaseActivity implements SplashController.SplashListener {

    private FrameLayout splashContainer;
    private ProgressBar progressBar;
    private SplashController splashView;
    /**
     * Set before goToMain runs, so a later onFinish or timeout returns early instead of starting a
     * second main activity.
     */
    boolean jumpedToMain;
    private boolean timedOut;
    private DelayedTimeoutTask delayedTask;
    /**
     * Both start true and are cleared on first use, so startSplash may run from the privacy
     * callback and again from onRequestPermissionsResult without re-inflating the layout or
     * creating a second SplashController.
     */
    private boolean contentPending = true;
    private boolean adPending = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the alive check, so it happens even when this activity finishes right away.
        TaskCenterManager.getInstance().checkAppUpdateReward();
        if (AppNavigator.isMainActivityAlive()) {
            finish();
            return;
        }
        PrivacyPermissionHelper.checkPrivacyPolicy(this, new PrivacyPermissionHelper.PrivacyCallback() {
            @Override
            public void onComplete() {
                startSplash();
            }
        });
    }

    private void startSplash() {
        // Order matters: setupProgressView sets the content view and finds splashContainer, which
        // setupSplashAd then uses; swapped, the first run would hit a null container.
        setupProgressView();
        setupSplashAd();
    }

    private void setupProgressView() {
        if (contentPending) {
            contentPending = false;
            setContentView(R.layout.activity_welcome);
            splashContainer = (FrameLayout) findViewById(R.id.fl_splash_container);
            progressBar = (ProgressBar) findViewById(R.id.loading_progress);
            // Purely visual: the bar goes from 0 to 100 over 3000 ms with the default
            // accelerate-decelerate easing, so at 1500 ms it shows 50; it does not drive
            // navigation.
            final ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 100);
            progressAnimator.setDuration(3000);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currentValue = (Integer) valueAnimator.getAnimatedValue();
                    progressBar.setProgress(currentValue);
                }
            });
            progressAnimator.start();
        }
    }

    private void setupSplashAd() {
        if (adPending) {
            adPending = false;
            splashView = new SplashController(this, this, 0);
            View splashContent = splashView.createView();
            splashContent.setFitsSystemWindows(true);
            // Earlier children are cleared so the container holds only the splash view.
            splashContainer.removeAllViews();
            splashContainer.addView(splashContent);
            splashView.start();
            SplashTimer.startSplash(this);
        }
    }

    //拷贝参数
    private void copyIntentExtras(Intent intent) {
        // Forwards intent_tag and intent_url from the launching intent only when the tag is
        // positive; a missing tag reads as 0 and copies nothing, while tag 3 with no url copies 3
        // and a null url.
        Intent beforeLoginIntent = getIntent();
        if (beforeLoginIntent == null) {
            return;
        }
        int intentTag = beforeLoginIntent.getIntExtra("intent_tag", 0);
        String url = beforeLoginIntent.getStringExtra("intent_url");
        if (intentTag > 0) {
            intent.putExtra("intent_tag", intentTag);
            intent.putExtra("intent_url", url);
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected boolean needsLoginCheck() {
        return false;
    }

    @Override
    public boolean isHotStart() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // splashView stays null until setupSplashAd runs, for instance while the privacy check is
        // still open, so each lifecycle hook checks it first.
        if (splashView != null) {
            splashView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashView != null) {
            splashView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashView != null) {
            splashView.onDestroy();
        }
        // Removing the posted task from the main handler keeps it from running on a destroyed
        // activity.
        if (delayedTask != null) {
            MainHandler.getHandler().removeCallbacks(delayedTask);
            delayedTask = null;
        }
    }

    private void goToMainOnce() {
        if (jumpedToMain) {
            return;
        }
        jumpedToMain = true;
        goToMain();
    }

    private void goToMain() {
        Intent intent;
        intent = new Intent(this, KljbMainActivity.class);
        copyIntentExtras(intent);
        startActivity(intent);
        // finish comes before overridePendingTransition so the fade animations apply to this exit
        // and the new activity's entry.
        finish();
        overridePendingTransition(R.anim.anim_splash_alpha_in, R.anim.anim_splash_alpha_out);
    }

    class DelayedTimeoutTask implements Runnable {
        KljbWelcomeActivity activity;

        @Override
        public void run() {
            activity.onTimeout2();
        }
    }

    @Override
    public void onFinish() {
        // Callbacks arriving while the activity is finishing or destroyed are ignored, so a
        // closing splash opens no main screen.
        if (isFinishingOrDestroyed()) {
            return;
        }

        goToMainOnce();
    }

    @Override
    public void onAdShown() {
    }

    private void onTimeout2() {
        // Runs at most once; after marking timedOut it uses the same once-only guard as onFinish.
        if (timedOut) {
            return;
        }
        if (isFinishingOrDestroyed()) {
            return;
        }
        timedOut = true;
        goToMainOnce();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // Looks up READ_PHONE_STATE by index, reads the grant result at the same index and
            // stops at the first match.
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            AwsLogManager.getInstance().onReadPhoneStatePermissionGranted();
                        }
                        break;
                    }
                }
            }
            // Login, location and the common manager's location load start only when
            // PermissionChecker.allGranted accepts the results.
            if (PermissionChecker.allGranted(grantResults)) {
                LoginInitializer.init();
                LocationManager2.getInstance().startLocation();

                AwsCommonManager.getInstance().startLoadLocation(this);
            }

            // From here on the current permission state is queried rather than grantResults, so
            // the records reflect what the app holds now; location refusal stores true, phone and
            // storage refusal store the current time.
            String[] locationPermissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            if (!PermissionChecker.hasPermissions(AppGlobals.getContext(), locationPermissions)) {
                PreferenceStore.putValue("key_user_reject_location_permission", true);
            }
            String[] readPhoneStatePermission = new String[]{
                    Manifest.permission.READ_PHONE_STATE
            };
            if (!PermissionChecker.hasPermissions(AppGlobals.getContext(), readPhoneStatePermission)) {
                PreferenceStore.putLong("key_user_reject_phone_permission_time", System.currentTimeMillis());
            }
            String[] externalPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            if (!PermissionChecker.hasPermissions(AppGlobals.getContext(), externalPermissions)) {
                PreferenceStore.putLong("key_user_reject_storage_permission_time", System.currentTimeMillis());
            }

            startSplash();
        }
    }
}
