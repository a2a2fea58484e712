/*
 * Performs one-time setup of the mediation sources. The first initSdk call sets a static flag and
 * registers the sources with a default SdkConfig; later calls on any instance return immediately.
 */
package com.ralvivo.aaa.e.k.sdkadapter;

import android.content.Context;

import com.ralvivo.aaa.e.init.SdkInitializer;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.stone.aaa.SdkConfig;

public class MediationSdkInitializer implements SdkInitializer {

    private static boolean initialized = false;

    @Override
    public void initSdk(final Context context, String source) {
        if(initialized) {
            return;
        }

        // The flag is set before registration, so a registration that throws is not attempted
        // again.
        initialized = true;
        SdkConfig options = new SdkConfig.Builder().build();
        MediationSourceRegistrar.register(QAZMediationManager.getInstance(), options);
    }
}
