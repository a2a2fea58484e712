/*
 * Opens KljbMainActivity on its walk page when the app comes back to the foreground after staying
 * in the background at least switchIntervalMs. lifecycleCallback stamps backgroundTime when the
 * app goes to the background. When it returns, the callback calls switchToWalkPage, which launches
 * only if shouldAutoSwitch passes. All state is static and shared, so setSwitchInterval,
 * setBackgroundTime and setEnabled affect every later foreground event.
 */
package com.soldetec.business.walk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.manager.ActivityStack;
import com.soldetec.business.app.base.ActivityMonitor;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.lib.common.util.ActivityLauncher;

/**
 * 后台切回后自动切到走路页
 */
public class AutoSwitchManager {

	/**
	 * Defaults to ten minutes in milliseconds until setSwitchInterval replaces it.
	 */
	private static long switchIntervalMs = 10 * 60 * 1000;
	private static long backgroundTime = 0;
	private static boolean enabled = true;

	public static ActivityMonitor.ActivityListener lifecycleCallback = new ActivityMonitor.ActivityListener() {
		@Override
		public void onForeground(Activity activity) {
			switchToWalkPage();
		}
		@Override
		public void onBackground(Activity activity) {
			backgroundTime = System.currentTimeMillis();
		}
	};

	public static void setSwitchInterval(long ms) {
		// The argument is in seconds. For example, 120 becomes 120000 ms, which is below the floor
		// and is raised to 300000 ms (five minutes).
		switchIntervalMs = ms * 1000;
		if (switchIntervalMs < 300000) {
			switchIntervalMs = 300000;
		}
	}

	public static void setBackgroundTime(long startTime) {
		backgroundTime = startTime;
	}

	public static void setEnabled(boolean status) {
		enabled = status;
	}

	private static void switchToWalkPage() {
		if (shouldAutoSwitch()) {
			Bundle param = new Bundle();
			param.putString("to_switch_page", "switch_page_walk");
			param.putBoolean("auto_switch_to_walk_page", true);
			ActivityLauncher.start(AppGlobals.getContext(), KljbMainActivity.class, param);
		}
	}

	public static boolean shouldAutoSwitch() {
		if (!enabled) {
			return false;
		}
		// A backgroundTime of 0 means no background event has been recorded, so the check fails.
		if (backgroundTime > 0
				&& (System.currentTimeMillis() - backgroundTime) >= switchIntervalMs) {
			// The app only switches when the main activity is already in the stack, so a fresh
			// launch is never forced from here.
			if (ActivityStack.contains(KljbMainActivity.class.getCanonicalName())) {
				return true;
			}
		}
		return false;
	}
}
