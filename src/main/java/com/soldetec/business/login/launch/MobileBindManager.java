package com.soldetec.business.login.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.soldetec.business.login.view.activity.KljbLoginActivity;

/**
 * Binding a mobile to the signed-in account, on the SMS screen in its bind mode.
 */
public class MobileBindManager {
    private static MobileBindManager instance;

    public static MobileBindManager getInstance(Context context) {
        if (instance == null) {
            instance = new MobileBindManager();
        }
        return instance;
    }

    public void bindMobile(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KljbLoginActivity.KEY_BIND_MOBILE, true);
        LoginNavigator.getInstance(activity).openLogin(activity, bundle);
    }
}
