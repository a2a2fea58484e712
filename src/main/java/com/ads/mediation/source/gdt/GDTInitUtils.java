/*
 * Initializes the ad SDK once per process, but only when its classes are present. After initWith,
 * it records whether the app is in the foreground in canUseMacAddress and keeps that flag updated
 * through an app-state callback. It then uses reflection to replace a Context field on the SDK
 * manager with a GDTContextWrapper, which reads the flag, and finally registers this package's ad
 * sources with the mediation manager.
 */
package com.ads.mediation.source.gdt;

import android.app.Activity;
import android.content.Context;

import com.ralvivo.aaa.e.common.AppStateCallback;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.init.SdkInitManager;
import com.ralvivo.aaa.e.init.SdkInitializer;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.qq.e.comm.managers.GDTADManager;

import java.lang.reflect.Field;

public class GDTInitUtils implements SdkInitializer {
    /**
     * Decrypted class name that SdkInitManager.isClassAvailable checks before any SDK call is
     * made.
     */
    public static final String GDT = StringDecryptor.decrypt("");

    /**
     * Guarded by the synchronized initSdk and set before initWith, so a second call returns at
     * once even if the first call threw later on.
     */
    private static boolean GDTInit = false;

    /**
     * Keeps canUseMacAddress matching foreground and background transitions once it has been
     * registered.
     */
    private static AppStateCallback appStateCallback = new AppStateCallback() {

        @Override
        public void onAppForeground(Activity activity) {
            canUseMacAddress = true;
        }

        @Override
        public void onAppBackground(Activity activity) {
            canUseMacAddress = false;
        }
    };

    /**
     * Public and static so that GDTContextWrapper can read it. It stays true until initSdk sets it
     * from the current app state.
     */
    public static boolean canUseMacAddress = true;

    @Override
    public synchronized void initSdk(Context context, String adapterId) {
        if (!SdkInitManager.isClassAvailable(GDT)) {
            return;
        }

        if (GDTInit) {
            return;
        }
        GDTInit = true;


        // The field is read after initWith, so the wrapper wraps whatever context the initialized
        // manager holds.
        GDTADManager.getInstance().initWith(context, adapterId);

        IActivityLifecycleObservable observable = CM.use(IActivityLifecycleObservable.class);
        if (observable.isAppForeground()) {
            canUseMacAddress = true;
        } else {
            canUseMacAddress = false;
        }
        observable.addAppStateCallback(appStateCallback);

        // Any reflection failure is ignored; the SDK then keeps its own context, and the sources
        // are still registered.
        try {
            Field field = GDTADManager.class.getField(StringDecryptor.decrypt(""));
            field.setAccessible(true);
            Context context1 = (Context) field.get(GDTADManager.getInstance());
            if (context1 != null) {
                GDTContextWrapper contextWrapper = new GDTContextWrapper(context1);
                field.set(GDTADManager.getInstance(), contextWrapper);
            }
        } catch (Exception e) {
        }

        GdtSourceRegistrar.registerSources(QAZMediationManager.getInstance());
    }

}
