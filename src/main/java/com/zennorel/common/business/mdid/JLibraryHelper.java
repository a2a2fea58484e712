/*
 * Calls the JLibrary entry initialiser with the given context, but only on Android O or later,
 * printing and swallowing any Throwable it raises.
 */
package com.zennorel.common.business.mdid;

import android.content.Context;

import com.zennorel.common.util.SdkVersion;
import com.bun.miitmdid.core.JLibrary;

public class JLibraryHelper {

    public static void initEntry(Context context) {
        if (SdkVersion.isOreoOrLater()) {
            try {
                JLibrary.InitEntry(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
