/*
 * Declares lookups of device identifiers, operator and base-station data, MAC address, user agent,
 * root status and a location log. It also has a refresh call.
 */
package com.ralvivo.aaa.e.utils;

import android.content.Context;

public interface DeviceIdHelper {
    String getDeviceId(Context context);

    void refresh(Context context);

    String getAndroidId(Context context);

    String getImei(Context context);

    String getImsi(Context context);

    String getMacAddress(Context context);

    String getUserAgent(Context context);

    String getBaseStation(Context context);

    boolean isRooted(Context context);

    String readLocationLog(Context context);
}
