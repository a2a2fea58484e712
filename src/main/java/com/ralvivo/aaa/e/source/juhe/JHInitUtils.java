/*
 * Plugs the voguetool ad SDK into the mediation layer as an SdkInitializer. When two classes named
 * by decrypted strings can both be found at runtime, it initializes the SDK once and registers its
 * ad loaders with the QAZMediationManager singleton.
 */
package com.ralvivo.aaa.e.source.juhe;

import android.content.Context;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.init.SdkInitManager;
import com.ralvivo.aaa.e.init.SdkInitializer;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;

public class JHInitUtils implements SdkInitializer {
    private static final String JH = StringDecryptor.decrypt("");
    private static boolean JHInit = false;

    @Override
    public void initSdk(Context context, String appId) {
        if (SdkInitManager.isClassAvailable(JH) && SdkInitManager.isClassAvailable(StringDecryptor.decrypt(""))) {
            // The flag is only tested after the class check passes. A call made while the classes
            // are missing leaves it unset, so a later call can still initialize.
            if (JHInit) return;
            JHInit = true;
            JuheSdkInitializer.initAdSdk(context, appId);
            JuheSourceRegistrar.registerSources(QAZMediationManager.getInstance());
        }
    }
}
