// Stand-in for the CSJ ad SDK (com.bykv.vk.openvk), which no registry serves: what the app lets it use.
package com.bykv.vk.openvk;

public abstract class TTCustomController {
    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseWifiState();
}
