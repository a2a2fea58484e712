/*
 * Stand-in for the MSA device-id SDK's loader (com.bun.miitmdid.core), which no registry serves.
 * The real one loads the SDK's native library into the app's context.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context context) {
        JLibrary.context = context;
    }
}
