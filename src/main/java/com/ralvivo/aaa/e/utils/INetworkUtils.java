/*
 * Reports network state for a context: Wi-Fi connection, availability, SIM operator, and status as
 * text or as an int.
 */
package com.ralvivo.aaa.e.utils;

import android.content.Context;

public interface INetworkUtils {
    boolean wifiConnect(Context context);

    int simOperators(Context context);

    String statusString(Context context);

    boolean available(Context context);

    int statusInt(Context context);
}
