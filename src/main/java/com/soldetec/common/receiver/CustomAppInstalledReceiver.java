package com.soldetec.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.soldetec.business.common.storage.prefs.PreferenceStore;

/**
 * Notes apps the user installs (the download tasks of ads pay for them): the package and time.
 */
public class CustomAppInstalledReceiver extends BroadcastReceiver {
    /** The application registered with: once each. */
    private static Context registered;

    public static synchronized void register(Context context) {
        if (registered == context.getApplicationContext()) {
            return;
        }
        registered = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registered.registerReceiver(new CustomAppInstalledReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            PreferenceStore.putLong("key_app_installed_" + intent.getData().getSchemeSpecificPart(), System.currentTimeMillis());
        }
    }
}
