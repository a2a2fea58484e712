// Stand-in for the lock-screen/clean module's lock screen, which can't be had: a plain screen that
// tells whether it is in front.
package com.rock.ui;

import android.app.Activity;

public class RockScreenActivity extends Activity {
    private static boolean active;

    public static boolean isActive() {
        return active;
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }
}
