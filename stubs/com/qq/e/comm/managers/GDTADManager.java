// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: its entry point.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        // the placeholder ads need no account: nothing to set up
    }
}
