/*
 * Public entry points of the SDK. preInit and init reject a null Context, and init also rejects a
 * null config, before handing off to QAZMediationManager; init wraps the config in a ShadowConfig.
 * getAdManager returns the mediation manager instance. onVTAInfoUpdate forwards a new id and token
 * to the IVatInfoProvider.
 */
package com.ralvivo.aaa.core;

import android.content.Context;

import com.ralvivo.aaa.e.biz.params.IVatInfoProvider;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;

public class QAZAdSdk {
    public static void init(Context context, QAZAdConfig config) {
        // Null arguments fail fast with a RuntimeException before any initialisation starts.
        if (context == null) {
            throw new RuntimeException(StringDecryptor.decrypt(""));
        }
        if (config == null) {
            throw new RuntimeException(StringDecryptor.decrypt(""));
        }
        QAZMediationManager.init(context, new ShadowConfig(context, config));
    }

    public static void preInit(Context context) {
        if (context == null) {
            throw new RuntimeException(StringDecryptor.decrypt(""));
        }
        QAZMediationManager.init0(context);
    }

    public static IMediationManager getAdManager() {
        return QAZMediationManager.getInstance();
    }

    public static String getVersion() {
        return StringDecryptor.decrypt("");
    }

    public static void onVTAInfoUpdate(String vtaId, String vtaToken) {
        // ServiceRegistrar.initServices is where a ClientVatInfoProviderImpl is registered for
        // this interface when the lookup for it throws.
        CM.use(IVatInfoProvider.class).updateVatInfo(vtaId, vtaToken);
    }
}
