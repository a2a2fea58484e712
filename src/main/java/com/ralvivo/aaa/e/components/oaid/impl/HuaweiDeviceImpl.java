/*
 * Fetches an identifier string from a vendor service reached by an action limited to one package.
 * isSupported checks that the package is installed. fetchOaid binds, resolves the interface class
 * from the app's class loader or from a jar copied out of the assets, and passes the binder to
 * readOaid. readOaid extracts a stub through a static method and reads the identifier from it.
 * Every outcome goes to the callback, and the connection is dropped after one use.
 */
package com.ralvivo.aaa.e.components.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.ralvivo.aaa.e.components.oaid.DeviceBrandUtils;
import com.ralvivo.aaa.e.components.oaid.IOaidCallback;
import com.ralvivo.aaa.e.components.oaid.OaidProvider;
import com.ads.core.sdk.keys.StringDecryptor;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HuaweiDeviceImpl implements OaidProvider {

    private Context context;

    public HuaweiDeviceImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        try {
            // A missing package makes getPackageInfo throw, which ends in false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(StringDecryptor.decrypt(""), 0);
            return packageInfo != null;
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void fetchOaid(final IOaidCallback callback) {
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        // Setting the package keeps the implicit action intent from resolving to another app's
        // service.
        intent.setPackage(StringDecryptor.decrypt(""));

        try {
            // bindService returning false is turned into an exception and sent to onError;
            // otherwise the work continues asynchronously in onServiceConnected.
            if (!context.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        // Looks the class up in the app's own loader before falling back to the
                        // bundled jar.
                        Class<?> identifierClz = Class.forName(StringDecryptor.decrypt(""));
                        readOaid(identifierClz, service, callback);
                        return;
                    } catch (ClassNotFoundException ce) {
                        if (StringDecryptor.decrypt("").equals(ce.getMessage())) {
                            // Load the interface class from the jar bundled in the assets
                            try {
                                String jarName = StringDecryptor.decrypt("");
                                // DexClassLoader needs a real file path, so the asset is copied
                                // into the cache directory first.
                                DeviceBrandUtils.copyAssetToCache(jarName, context);
                                File f = new File(context.getCacheDir(), jarName);
                                // Optimized output goes to the same cache directory, with the
                                // context's class loader as parent.
                                DexClassLoader dexloader = new DexClassLoader(f.getAbsolutePath(), context.getCacheDir().getAbsolutePath(), null, context.getClass().getClassLoader());
                                Class<?> identifierClz = dexloader.loadClass(StringDecryptor.decrypt(""));
                                readOaid(identifierClz, service, callback);
                                return;
                            } catch (Exception e2) {
                                callback.onError(e2);
                                return;
                            }
                        }
                    } catch (Exception ce) {
                        callback.onError(ce);
                        return;
                    } finally {
                        // Executes after either return and after errors, so each binding serves
                        // one read only.
                        context.unbindService(this);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            }, Context.BIND_AUTO_CREATE)) {
                // Handled by the surrounding catch, so a refused bind is reported through onError.
                throw new RuntimeException(StringDecryptor.decrypt(""));
            }
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Throws reflection errors to its caller, which forwards them to onError.
     */
    private void readOaid(Class<?> identifierClz, IBinder service, IOaidCallback callback) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method getOAID = identifierClz.getMethod(StringDecryptor.decrypt(""), IBinder.class);
        getOAID.setAccessible(true);
        // The static factory receives the raw binder and returns a stub object, hence the null
        // receiver.
        Object oaidStub = getOAID.invoke(null, service);
        if (oaidStub == null) {
            throw new RuntimeException(StringDecryptor.decrypt(""));
        }

        Method getId = oaidStub.getClass().getMethod(StringDecryptor.decrypt(""));
        String oaid = (String) getId.invoke(oaidStub);
        // An empty or missing identifier is turned into an error instead of being passed to
        // onSuccess.
        if (oaid == null || oaid.length() == 0) {
            throw new RuntimeException(StringDecryptor.decrypt(""));
        }

        callback.onSuccess(oaid);
    }
}
