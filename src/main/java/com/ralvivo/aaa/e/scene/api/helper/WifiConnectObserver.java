package com.ralvivo.aaa.e.scene.api.helper;

import com.ralvivo.aaa.e.scene.impl.scene.model.ConfigEntry;

public interface WifiConnectObserver {
    /** Wi-Fi came up; entry is null when the event carries no details. */
    void onWifiConnected(ConfigEntry entry);
}
