/*
 * Opens the login screen and, after a login, sends the user to the page the login started from.
 * openLogin and startLogin launch KljbLoginActivity with an optional bundle. startLoginFromBundle
 * refreshes the ad config and then reads login_from and url from the bundle to pick a destination.
 * The singleton holds the application context.
 */
package com.soldetec.business.login.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.login.view.activity.KljbLoginActivity;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.personalcenter.KljbPersonalCenterActivity;
import com.soldetec.business.taskcenter.view.activity.KljbSignCalendarActivity;
import com.soldetec.lib.common.util.ActivityLauncher;

public class LoginNavigator {

    private Context appContext;
    private static volatile LoginNavigator instance;

    public static LoginNavigator getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginNavigator.class) {
                if (instance == null) {
                    // The application context is stored, so an Activity passed here is not kept
                    // alive by the singleton.
                    instance = new LoginNavigator(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private LoginNavigator(Context context) {
        appContext = context;
    }

    public void openLogin(Context context, Bundle bundle) {
        if (context instanceof Activity) {
            startLoginActivity((Activity) context, bundle);
        } else {
            startLoginActivity(context, bundle);
        }
    }

    public void startLogin(Context context) {
        openLogin(context, null);
    }

    public void startLoginFromBundle(Context context, Bundle bundle) {
        // The refresh runs on every call, even when the bundle is null and nothing else happens.
        AdConfigManager.getInstance().refresh();
        if (bundle != null) {
            // getInt gives 0 when the key is missing, and 0 matches no branch, so nothing opens.
            int loginFrom = bundle.getInt("login_from");
            String url = bundle.getString("url");
            if (loginFrom == 1) {
                // Source 1 opens the url only when it is non-empty; with an empty url nothing
                // opens. For example, login_from 5 opens the task page and 7 opens the sign
                // calendar.
                if (!TextUtils.isEmpty(url)) {
                    H5Navigator.openH5Url(context, url);
                }
            } else if (loginFrom == 2) {
                ActivityLauncher.start(context, KljbPersonalCenterActivity.class);
            } else if (loginFrom == 3) {
                H5Navigator.openGameCenter(context);
            } else if (loginFrom == 4) {
                H5Navigator.openRankPage(context);
            } else if (loginFrom == 5) {
                H5Navigator.openTaskPage(context);
            } else if (loginFrom == 6) {
                H5Navigator.openAdRewardPage(context);
            } else if (loginFrom == 7) {
                ActivityLauncher.start(context, KljbSignCalendarActivity.class);
            } else if (loginFrom == 8) {
                H5Navigator.switchToIdiomTab(context);
            }
        }
    }

    private void startLoginActivity(Context context, Bundle bundle) {
        ActivityLauncher.start(context, KljbLoginActivity.class, bundle);
    }

}
