/*
 * Routes a URL plus a numeric gowhere tag to a screen. When KljbMainActivity is in the activity
 * stack, the jump happens inside the running app through H5Navigator. Otherwise the app is
 * relaunched with its launcher intent, and the tag, URL or an open_self marker is carried as
 * extras. Every dispatch first records the current time with AutoSwitchManager. lastH5Url uses the
 * text "null" as its reset value and goes back to it whenever an activity is destroyed.
 */
package com.soldetec.common.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldetec.business.app.base.ActivityMonitor;
import com.soldetec.business.app.manager.ActivityStack;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.nativeh5.view.activity.KljbCommonH5Activity;
import com.soldetec.business.walk.manager.AutoSwitchManager;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class AppNavigator {
    public static String lastH5Url = "null";

    public static void gotoTarget(Context context, String url, String go_where) {
        Map<String, String> params = new HashMap<>();
        // The target string is stored as given; dispatch parses it.
        params.put("gowhere", go_where);
        dispatch(context, url, params);
    }

    public static void gotoWithParams(Context context, String url, Map<String, String> params) {
        dispatch(context, url, params);
    }

    private static void dispatch(Context context, String url, Map<String, String> params) {
        if (context == null) return;
        // Stamped before any branch runs.
        AutoSwitchManager.setBackgroundTime(System.currentTimeMillis());
        // Only a present, non-empty gowhere selects a tag; for example "4" becomes tag 4, which
        // opens the mine tab while the main activity is alive.
        if (params != null && params.containsKey("gowhere")
            && !TextUtils.isEmpty(params.get("gowhere"))) {
            int tag = NumberUtils.toInt(params.get("gowhere"));
            navigateToUrl(context, tag, url);
        } else {
            // Without a tag, the app is relaunched on the home page when the main screen is gone;
            // otherwise the walk tab is shown.
            if (!isMainActivityAlive()) {
                openHome(context);
            } else {
                navigateTo(context, 2);
            }
        }
    }

    public static void navigateTo(Context context, int tag) {
        navigateToUrl(context, tag, "");
    }

    public static void navigateToUrl(Context context, int tag, String url) {
        if (isMainActivityAlive()) {
            navigateInApp(context, tag, url);
        } else {
            navigateByLaunch(context, tag, url);
        }
    }

    public static void openHome(Context context) {
        openTag(context, 0);
    }

    public static void openTag(Context context, int tag) {
        launchApp(context, tag, (Bundle) null);
    }

    public static void launchApp(Context context, int tag, Bundle bundle) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets the launch work from a non-activity context such as a receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A positive tag goes in as intent_tag, and a bundle is created when none is given; a tag
        // of 0 or less sets open_self instead.
        if (tag > 0) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("intent_tag", tag);
            intent.putExtras(bundle);
        } else {
            intent.putExtra("open_self", true);
        }
        context.startActivity(intent);
    }

    public static void navigateInApp(Context context, int tag, String url) {
        Activity topActivity = ActivityStack.getTopActivity();
        switch (tag) {
            case 1:
                // An H5 URL opens only if the top page is not already showing it, so a repeated
                // click does not stack a duplicate page.
                if (!TextUtils.isEmpty(url)) {
                    if (topActivity instanceof KljbCommonH5Activity) {
                        if (!url.equals(((KljbCommonH5Activity) topActivity).getCurrentUrl())) {
                            com.soldetec.business.nativeh5.helper.H5Navigator.openH5Url(context, url);
                        }
                    } else {
                        com.soldetec.business.nativeh5.helper.H5Navigator.openH5Url(context, url);
                    }
                } else if (!ActivityMonitor.isForeground()) {
                    com.soldetec.business.nativeh5.helper.H5Navigator.switchToWalkTab(context);
                }
                break;
            case 2:
                com.soldetec.business.nativeh5.helper.H5Navigator.switchToWalkTab(context);
                break;
            case 4:
                com.soldetec.business.nativeh5.helper.H5Navigator.switchToMineTab(context);
                break;
            // Other tags, such as 0 or 3, switch to the walk tab only when
            // ActivityMonitor.isForeground() is false.
            default:
                if (!ActivityMonitor.isForeground()) {
                    com.soldetec.business.nativeh5.helper.H5Navigator.switchToWalkTab(context);
                }
                break;
        }
    }

    /**
     * Mirrors navigateInApp for a cold start: tag 1 with a URL passes intent_url and intent_tag 1,
     * tag 4 passes intent_tag 4, and every other case opens home with open_self.
     */
    public static void navigateByLaunch(Context context, int tag, String url) {
        switch (tag) {
            case 1:
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_url", url);
                    launchApp(context, tag, bundle);
                } else {
                    openHome(context);
                }
                break;
            case 2:
                openHome(context);
                break;
            case 4:
                openTag(context, tag);
                break;
            default:
                openHome(context);
                break;
        }
    }

    public static boolean hasLastH5Url() {
        return !NumberUtils.isEmpty(lastH5Url);
    }

    public static void openLastH5Url(Context context) {
        if (hasLastH5Url()) {
            com.soldetec.business.nativeh5.helper.H5Navigator.openH5Url(context, lastH5Url);
        }
    }

    public static boolean isMainActivityAlive() {
        return ActivityStack.contains(KljbMainActivity.class.getCanonicalName());
    }

    public static ActivityMonitor.ActivityLifecycleListener lifecycleListener =
        new ActivityMonitor.ActivityLifecycleListener() {

            @Override
            public void onActivityCreated(Activity activity) { }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Any destroyed activity resets the last H5 URL to the "null" text.
                lastH5Url = "null";
            }
        };
}
