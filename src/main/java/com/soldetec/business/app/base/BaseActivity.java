package com.soldetec.business.app.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.soldetec.lib.common.utils.ScreenUtils;

/**
 * Base of the app's screens. Subclasses answer the hooks to choose their window style.
 */
public class BaseActivity extends FragmentActivity {
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        if (isImmersive()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (useStatusBarStyle()) {
            ScreenUtils.setStatusBarDark(this, true);
        }
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    /** Content drawn under a transparent status bar. */
    public boolean isImmersive() {
        return true;
    }

    /** Dark status bar icons. */
    protected boolean useStatusBarStyle() {
        return true;
    }

    /** The screen asks for a signed-in user. */
    protected boolean needsLoginCheck() {
        return true;
    }

    /** The screen shows the common title bar. */
    protected boolean usesDefaultTitle() {
        return true;
    }

    /** The screen can be opened while the app is already running. */
    public boolean isHotStart() {
        return true;
    }

    /** Coming back to the app on this screen may show the warm splash. */
    public boolean canShowWarmSplash() {
        return true;
    }
}
