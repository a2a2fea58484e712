/*
 * Puts a privacy agreement in front of first use, then asks for any denied runtime permissions.
 * PrivacyCallback completes only when no permission request is needed. A stored flag decides
 * whether the agreement dialog appears: agreeing clears it, while refusing leads to an exit dialog
 * that either returns to the agreement or ends the process.
 */
package com.soldetec.business.main.navigation;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.sh.sdk.shareinstall.ShareInstall;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.permission.PermissionChecker;
import com.soldetec.business.main.view.dialog.AgreementDialog;
import com.soldetec.business.main.view.dialog.ExitDialog;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.utils.MainHandler;

import java.util.List;

/**
 * 隐私协议 + 权限确认
 * <p>
 * 处理用户是否同意隐私政策，以及在 Android 6.0+ 上
 * 动态申请当前缺失的运行时权限。
 */
public class PrivacyPermissionHelper {

    /**
     * 隐私政策流程完成后的回调接口
     */
    public interface PrivacyCallback {

        /**
         * 隐私政策已同意且无需再申请权限时调用。
         */
        void onComplete();
    }

    /**
     * 检查用户是否已查看隐私政策，并请求缺失的权限。
     *
     * @param activity 当前 Activity
     * @param callback 完成后的回调
     */
    public static void checkPrivacyPolicy(final Activity activity, final PrivacyCallback callback) {
        // Defaults to true, so a fresh install always sees the agreement dialog.
        boolean shouldShowPolicy = PreferenceStore.getBoolean("key_show_bdd_privacy_policy", true);
        if (shouldShowPolicy) {
            showPrivacyDialog(activity, callback);
            return;
        }

        requestPermissions(activity, callback);
    }

    /**
     * Requests every denied permission at once with request code 1000, and in that case onComplete
     * is not called here. A null or empty list completes at once.
     */
    private static void requestPermissions(Activity activity, PrivacyCallback callback) {
        List<String> deniedPermissions = PermissionChecker.getDeniedPermissions(activity);
        if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
            String[] reqArray = new String[deniedPermissions.size()];
            deniedPermissions.toArray(reqArray);
            ActivityCompat.requestPermissions(activity, reqArray, 1000);
            return;
        }

        if (null != callback) {
            callback.onComplete();
        }
    }

    private static void showPrivacyDialog(final Activity activity, final PrivacyCallback callback) {
        final AgreementDialog dialog = new AgreementDialog(activity, R.style.WeslyDialog);
        dialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAgree() {
                // A tap on a destroyed activity is ignored; the dialog stays and the flag is
                // unchanged.
                if (ActivityUtils.isActivityDestroyed(activity)) {
                    return;
                }

                dialog.dismiss();
                // Persisting false makes later launches go straight to the permission check.
                PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
                // Runtime permissions exist only from API 23, so older devices complete directly.
                if (Build.VERSION.SDK_INT < 23) {
                    if (null != callback) {
                        callback.onComplete();
                    }
                } else {
                    requestPermissions(activity, callback);
                }

                // These two steps run only after consent, and after the callback or permission
                // request above.
                AppInitializer.initOptional(activity.getApplication());
                ShareInstall.getInstance().setMacEnable(true);
            }

            @Override
            public void onDisagree() {
                dialog.dismiss();
                // Disagreeing never completes the callback; the user moves between the two dialogs
                // until agreeing or quitting.
                showExitDialog(activity, callback);
            }
        });

        // Shown after 300 ms. If showing fails, the exception is only logged and the callback is
        // never reached.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 300);
    }

    private static void showExitDialog(final Activity activity, final PrivacyCallback callback) {
        final ExitDialog dialog = new ExitDialog(activity, R.style.WeslyDialog);
        dialog.setListener(new ExitDialog.ExitDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                showPrivacyDialog(activity, callback);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                // Cancelling on the exit dialog terminates the whole process.
                System.exit(0);
            }
        });

        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Check whether all required permissions have been granted.
     *
     * @param activity activity to query against
     * @return {@code true} if every required permission is granted
     */
    public static boolean hasAllPermissions(Activity activity) {
        // A null or empty denied list counts as all granted; otherwise the onPermissionsChecked
        // hook runs before false is returned.
        List<String> deniedPermissions = PermissionChecker.getDeniedPermissions(activity);
        if (deniedPermissions == null || deniedPermissions.isEmpty()) {
            return true;
        }

        onPermissionsChecked(activity);

        return false;
    }

    /**
     * Called when some required permissions are missing; does nothing.
     *
     * @param activity activity passed to hasAllPermissions
     */
    public static void onPermissionsChecked(Activity activity) {
    }
}
