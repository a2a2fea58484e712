/*
 * Reports connectivity and mobile network details. statusInt turns the active network into a code:
 * 0 for none, 100 for Wi-Fi, 1 to 5 for the mobile generation, and 999 for other network types.
 * statusString and wifiConnect both read that code. available checks only whether the active
 * network is usable, and simOperators sorts the SIM's operator code into one of a few groups.
 */
package com.ralvivo.aaa.e.components.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.INetworkUtils;

public class NetworkStatus implements INetworkUtils {
    private static final int NET_2G = 2;
    private static final int NET_3G = 3;
    private static final int NET_4G = 4;
    private static final int NET_5G = 5;
    private static final int NET_NONE = 0;
    private static final int NET_UNKNOWN = 1;
    private static final int OTHER_NETWORK = 999;
    private static final String STATUS_TYPE_1 = StringDecryptor.decrypt("");
    private static final String STATUS_TYPE_2 = StringDecryptor.decrypt("");
    private static final String STATUS_TYPE_3 = StringDecryptor.decrypt("");
    private static final String STATUS_TYPE_4 = StringDecryptor.decrypt("");
    private static final String STATUS_TYPE_5 = StringDecryptor.decrypt("");
    private static final String STATUS_UNKNOWN = StringDecryptor.decrypt("");
    private static final String STATUS_WIFI = StringDecryptor.decrypt("");
    private static final int SIM_NONE = 0;
    private static final int SIM_TYPE_1 = 1;
    private static final int SIM_TYPE_2 = 2;
    private static final int SIM_TYPE_3 = 3;
    private static final int SIM_UNKNOWN = 99;
    private static final int WIFI_TYPE = 100;

    @Override // com.ralvivo.aaa.e.utils.INetworkUtils
    public boolean wifiConnect(Context businessContext) {
        return statusInt(businessContext) == 100;
    }

    @Override // com.ralvivo.aaa.e.utils.INetworkUtils
    public int simOperators(Context businessContext) {
        try {
            // getSimOperator returns the MCC+MNC digits. An empty value returns 0, and any
            // exception, such as a missing service, also returns 0.
            String simOperator = ((TelephonyManager) businessContext.getSystemService(StringDecryptor.decrypt(""))).getSimOperator();
            if (TextUtils.isEmpty(simOperator)) {
                return 0;
            }
            if (simOperator.equals(StringDecryptor.decrypt("")) || simOperator.equals(StringDecryptor.decrypt("")) || simOperator.equals(StringDecryptor.decrypt("")) || simOperator.equals(StringDecryptor.decrypt(""))) {
                return 1;
            }
            if (simOperator.equals(StringDecryptor.decrypt("")) || simOperator.equals(StringDecryptor.decrypt("")) || simOperator.equals(StringDecryptor.decrypt(""))) {
                return 3;
            }
            if (simOperator.equals(StringDecryptor.decrypt("")) || simOperator.equals(StringDecryptor.decrypt("")) || simOperator.equals(StringDecryptor.decrypt(""))) {
                return 2;
            }
            // Returns 99 for an operator code that matches none of the three groups above.
            return 99;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override // com.ralvivo.aaa.e.utils.INetworkUtils
    public String statusString(Context businessContext) {
        int status = statusInt(businessContext);
        // Maps higher generations to lower-numbered labels. For example, a status of 4 from an LTE
        // network returns STATUS_TYPE_2. A status of 0 or 999 falls through to STATUS_UNKNOWN.
        if (status == 100) {
            return STATUS_WIFI;
        }
        if (status == 1) {
            return STATUS_TYPE_5;
        }
        if (status == 2) {
            return STATUS_TYPE_4;
        }
        if (status == 3) {
            return STATUS_TYPE_3;
        }
        if (status == 4) {
            return STATUS_TYPE_2;
        }
        if (status == 5) {
            return STATUS_TYPE_1;
        }
        return STATUS_UNKNOWN;
    }

    private static int mapNetworkType(Context context) {
        // Switches on TelephonyManager network type constants. GPRS, EDGE, CDMA, 1xRTT and iDEN
        // give 2. UMTS, the EVDO variants, the HSPA family and eHRPD give 3. LTE (13) gives 4, NR
        // (20) gives 5, and any other value gives 1.
        switch (((TelephonyManager) context.getSystemService(StringDecryptor.decrypt(""))).getNetworkType()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 3;
            case 13:
                return 4;
            case 20:
                return 5;
            default:
                return 1;
        }
    }

    @Override // com.ralvivo.aaa.e.utils.INetworkUtils
    public boolean available(Context businessContext) {
        try {
            if (businessContext == null) {
                return false;
            }
            ConnectivityManager manager = (ConnectivityManager) businessContext.getSystemService(StringDecryptor.decrypt(""));
            if (manager == null) {
                return false;
            }
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network != null) {
                // Uses isAvailable rather than isConnected, so a network that is usable but still
                // connecting counts as available. Any exception gives false.
                return network.isAvailable();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override // com.ralvivo.aaa.e.utils.INetworkUtils
    public int statusInt(Context context) {
        int networkType = NET_NONE;
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""))).getActiveNetworkInfo();
        // A missing network, or one that is not connected, returns 0 before its type is read.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return networkType;
        }
        int type = networkInfo.getType();
        // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE.
        if (type == 1) {
            return 100;
        }
        if (type == 0) {
            return mapNetworkType(context);
        }
        return OTHER_NETWORK;
    }
}
