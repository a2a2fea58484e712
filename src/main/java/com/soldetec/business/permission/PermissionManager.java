/*
 * A singleton that answers at once when every permission is already held, and reports denial for
 * activities that cannot host support fragments. Otherwise it adds a UI-less RequestFragment that
 * asks the system. The fragment is added with commitNow, so it is attached before
 * requestPermissions is called on it. Its result handler tells the PermissionCallback and removes
 * the fragment.
 */
package com.soldetec.business.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Asks for permissions from any screen: a headless fragment makes the request and hears the
 * user's answer.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private static final String TAG = "permission_request";

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        if (PermissionChecker.hasPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            callback.onDenied();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        // 2001 is the request code echoed back to the fragment; the result handler does not check
        // it.
        fragment.requestPermissions(permissions, 2001);
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        request(activity, permissions, callback);
    }

    public static class RequestFragment extends Fragment {
        /**
         * Plain fields, not arguments. A fragment recreated by the system has them null, and the
         * null check below then skips the callback.
         */
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result counts as denied; otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                if (granted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
            if (getFragmentManager() != null) {
                // commitAllowingStateLoss lets the removal go through even when the result arrives
                // after the activity saved its state.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
