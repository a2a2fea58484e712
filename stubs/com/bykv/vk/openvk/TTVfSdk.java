// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves: its entry point.
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfSdk {
    private static final TTVfManager MANAGER = new TTVfManager();

    public static void init(Context context, TTVfConfig config) {
        // the placeholder ads need no account: nothing to set up
    }

    public static TTVfManager getVfManager() {
        return MANAGER;
    }
}
