/*
 * Context wrapper that GDTInitUtils substitutes for the SDK manager's stored context. For one
 * system-service name, it returns null when the calling frame matches either of two
 * class-and-method keys and GDTInitUtils.canUseMacAddress is false. Every other lookup is passed
 * unchanged to the base context.
 */
package com.ads.mediation.source.gdt;

import android.content.Context;
import android.content.ContextWrapper;

import com.ads.core.sdk.keys.StringDecryptor;

/**
 * 伪造context
 */
public class GDTContextWrapper extends ContextWrapper {

    public GDTContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (StringDecryptor.decrypt("").equals(name)) {
            // 应用在后台时，对特定调用方不返回该系统服务
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // The key joins the caller's class name and method name with the decrypted separators.
            // On Android, index 3 skips the stack-trace calls and this method itself to reach the
            // frame that called getSystemService.
            String className = stackTrace[3].getClassName() + StringDecryptor.decrypt("") + stackTrace[3].getMethodName() + StringDecryptor.decrypt("");
            if (StringDecryptor.decrypt("").equals(className) || StringDecryptor.decrypt("").equals(className)) {
                // The flag is read on every call, so a change in app state takes effect at the
                // next lookup without rebuilding the wrapper.
                if (!GDTInitUtils.canUseMacAddress) {
                    return null;
                }
            }
        }
        return super.getSystemService(name);
    }
}
