/*
 * Requests the OAID and AAID from the MdidSdkHelper library and stores them through IdStorage,
 * then notifies every registered ReadyCallback. Nothing happens when AwsParam already reports an
 * OAID or the device is below Android O. Identifiers are written only when a non-empty OAID
 * arrives while none was known before, so later listener calls do not overwrite them.
 */
package com.zennorel.common.business.mdid;

import android.content.Context;
import android.text.TextUtils;

import com.zennorel.common.AwsParam;
import com.zennorel.common.interfaces.ReadyCallback;
import com.zennorel.common.listener.ListenerRegistry;
import com.zennorel.common.util.Md5Util;
import com.zennorel.common.util.SdkVersion;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.List;
import java.util.UUID;

public class OaidManager {

    /**
     * Synchronized on the class, so the check and the library registration run for one caller at a
     * time.
     */
    public static synchronized void init(Context context) {
        if (!TextUtils.isEmpty(AwsParam.getOAID())) {
            return;
        }
        if (SdkVersion.isOreoOrLater()) {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupported, IdSupplier _supplier) {
                    if (_supplier == null) {
                        return;
                    }
                    try {
                        String oaid = _supplier.getOAID();
                        String aaid = _supplier.getAAID();
                        String lastAaid = AwsParam.getAAID();
                        String lastOaid = AwsParam.getOAID();
                        boolean update = false;
                        // An empty AAID, or one equal to this fixed value, is replaced by the
                        // 32-character hex MD5 of the current time plus a random UUID.
                        if(TextUtils.isEmpty(aaid) || "B610D17F7D7458C0561D9312C067F688".equals(aaid)) {
                            aaid = Md5Util.md5(System.currentTimeMillis() + UUID.randomUUID().toString());
                        }
                        if (TextUtils.isEmpty(lastOaid) && !TextUtils.isEmpty(oaid)) {
                            IdStorage.saveOaid(oaid);
                            // An AAID that is already known is kept, even though a new OAID is
                            // being stored.
                            if(TextUtils.isEmpty(lastAaid)) {
                                IdStorage.saveAaid(aaid);
                            }
                            update = true;
                        }
                        // Callbacks fire only when this run stored a new OAID, and null entries in
                        // the list are skipped.
                        if (update) {
                           List<ReadyCallback> callbacks = ListenerRegistry.getInstance().getInitCallbacks();
                            if(callbacks != null) {
                                for(ReadyCallback callback : callbacks) {
                                    if(callback != null) {
                                        callback.onReady();
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
