/*
 * Gets device identifiers and caches each one in KeyValueStore, so the system is queried only when
 * the cached value fails validation. getImei and getImeiForSlot read the telephony device id when
 * READ_PHONE_STATE is granted. getAndroidId falls back to a random, persisted id prefixed with sdk
 * when the system Android ID is empty or in the reject list. The has* methods report that a stored
 * value is absent, not present.
 */
package com.zennorel.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zennorel.common.business.prefs.KeyValueStore;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceIdUtil {

    /**
     * Android ID values that isValidAndroidId rejects, so a device reporting one of them gets the
     * generated fallback id.
     */
    private static final List<String> knownFakeIds = new ArrayList<>();

    static {
        knownFakeIds.add("9774d56d682e549c");
        knownFakeIds.add("0123456789abcdef");
        knownFakeIds.add("a5f5faddde9e9f02");
        knownFakeIds.add("8e17f7422b35fbea");
    }

    public static String getImei(Context context) {
        // Above Android P this returns null without reading the cache.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return null;
        }
        String ime = KeyValueStore.getInstance().getString("key_ime", null);
        if (!isValidImei(ime)) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Needs READ_PHONE_STATE; without it, ime keeps the invalid cached value and
                    // the check below returns null.
                    ime = tm.getDeviceId();
                }
                if (!isValidImei(ime)) {
                    return null;
                }
                saveImei(ime);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return ime;
    }

    public static String getAndroidId(Context context) {
        String androidId = KeyValueStore.getInstance().getString("key_android_id", null);
        if (!isValidAndroidId(androidId)) {
            try {
                // The system value is saved even when invalid, and the block below then overwrites
                // it with the fallback.
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                saveAndroidId(androidId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isValidAndroidId(androidId)) {
                // The fallback is also persisted under key_device_uid, so later calls reuse it
                // instead of generating a new one.
                androidId = getOrCreateDeviceUid();
                saveAndroidId(androidId);
            }
        }
        return androidId;
    }

    /**
     * Rejects empty input, the text null, strings shorter than 3 and strings of one repeated
     * character. For 000000, all 5 adjacent pairs match, so count equals length minus 1 and the
     * value is invalid; 000001 gives 4 and passes.
     */
    public static boolean isValidImei(String ime) {
        if (TextUtils.isEmpty(ime) || "null".equals(ime) || ime.length() < 3) {
            return false;
        }
        int count = 0;
        for (int i = 0; i < ime.length() - 1; i++) {
            if (ime.charAt(i) == ime.charAt(i + 1)) {
                count++;
            }
        }
        return count != ime.length() - 1;
    }

    public static boolean isValidAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId) || "null".equals(androidId)) {
            return false;
        }
        return !knownFakeIds.contains(androidId);
    }

    private static String getOrCreateDeviceUid() {
        String result = KeyValueStore.getInstance().getString("key_device_uid", null);
        if (TextUtils.isEmpty(result)) {
            result = generateDeviceUid();
            KeyValueStore.getInstance().putString("key_device_uid", result);
        }
        return result;
    }

    private static String generateDeviceUid() {
        // Gives sdk followed by the 32 hex digits of a random UUID with its hyphens removed, 35
        // characters in all.
        return "sdk" + UUID.randomUUID().toString().replace("-", "");
    }

    public static void saveImei(String value) {
        KeyValueStore.getInstance().putString("key_ime", value);
    }

    public static void saveAndroidId(String value) {
        KeyValueStore.getInstance().putString("key_android_id", value);
    }

    // Returns true when no IMEI is stored.
    public static boolean hasImei() {
        String imei = KeyValueStore.getInstance().getString("key_ime", null);
        return StringUtil.isEmptyOrNull(imei);
    }

    // Returns true when no Android ID is stored.
    public static boolean hasAndroidId() {
        String androidId = KeyValueStore.getInstance().getString("key_android_id", null);
        return StringUtil.isEmptyOrNull(androidId);
    }

    public static String getImeiForSlot(Context context, int slotIndex) {
        String imei = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // Each slot has its own cache key, so slots 0 and 1 are stored under
                // key_ime_with_slot_index_0 and key_ime_with_slot_index_1.
                imei = KeyValueStore.getInstance().getString("key_ime_with_slot_index_" + slotIndex, null);
                if(!StringUtil.isEmptyOrNull(imei)) {
                    return imei;
                }
                try {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        imei = manager.getDeviceId(slotIndex);
                        // The result is cached without validation; an empty or null-text value is
                        // not reused, because the check above rejects it.
                        KeyValueStore.getInstance().putString("key_ime_with_slot_index_" + slotIndex, imei);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null below Android M, above Android P, or when the permission is missing or the
        // call throws.
        return imei;
    }

}
