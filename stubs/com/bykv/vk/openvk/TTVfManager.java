// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves.
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfManager {
    TTVfManager() {
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }
}
