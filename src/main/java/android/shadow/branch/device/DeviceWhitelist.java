/*
 * Gates debug logging on whether the device's IMEI or Android ID appears in one of two fixed
 * lists. Each list is checked at most once per process: the first lookup stores its outcome in a
 * hit flag and sets a checked flag, and every later call returns the stored flag. debugLog
 * consults both checks and writes to the debug log only when either one matched.
 */
package android.shadow.branch.device;

import android.util.Log;

import com.android.base.util.AppUtils;

/**
 * 判断IMEI等设备标识是否在白名单中，命中时才输出调试日志
 */
public class DeviceWhitelist {

    /**
     * Matched by exact, case-sensitive String.equals in a linear scan, so an entry only matches an
     * identifier written in the same form; repeated entries do not change the outcome.
     */
    private static String[] imeiWhitelist = {
            "865624028814748",
            "867857029618357",
            "867247026818749",
            "863100033221122",
            "863100033221130",
            "864177032911431",
            "862259030436660",
            "864739038533715",
            "867516024517440",
            "352204061216687",
            "861744037476711",
            "861744037476703",
            "867323025430487",
            "866375025175141",
            "862021035278335",
            "861913031389440",
            "864739038533707",
            "866333025048842",
            "869296020130831",
            "865586021623139",
            "869161020709309",
            "863908026553941",
            "865166023700613",
            "99000645377769",
            "860162036749874",
            "869161020709309",
            "863554031752019",
            "863696030373584",
            "863696032117369",
            "A0000069EC9314",
            "A000006E6DB679",
            "861065030604525",
            "861065035604520",
            "A00000686E8E56",
            "862341036325202",
            "A000006E6DB679",
            "864890030349103",
            "860162036749874",
            "862813036944059",
            "357755071651465",
            "866016035768810",
            "A0000071BC9D63",
            "863469037866194",
            "867247026818749",
            "861065030604525",
            "863696030373584",
            "862021035278335",
            "863817039780625",
            "865166023700613",
            "99001085034332",
            "861069034045107",
            "865296032969089",
            "358240050931369",
            "869810031245618",
            "860303047916884",
            "861138042998456",
            "867139033956291",
            "99001123094938",
            "869161020709317",
            "869033022466529",
            "867305030686641",
            "868039038623970",
            "863469037866194",
            "357755071651465",
            "866049034077990",
            "866954034393034",
            "866712043157455",
            "A0000062F6D5FF",
            "99001148918547",
    };
    /**
     * Cached outcome of the first IMEI lookup; meaningful only once whitelistChecked is true.
     */
    private static boolean whitelistHit;
    private static boolean whitelistChecked = false;

    /**
     * Android IDs accepted alongside the IMEI list, matched the same way.
     */
    private static String[] idWhitelist = {
            "e04f3bfed13832d7",
    };
    private static boolean idHit;
    private static boolean idChecked = false;

    /**
     * Returns before AppUtils.getImei is called once a result is cached, so the identifier is read
     * at most once.
     */
    public static boolean isInImeiWhitelist() {
        if (whitelistChecked) {
            return whitelistHit;
        }
        return isInImeiWhitelist(AppUtils.getImei());
    }

    /**
     * The cache ignores the argument: after a first call with, say, a non-matching value, a later
     * call with a listed IMEI still returns false. A null imei never matches because equals is
     * called on the list entry.
     */
    public static boolean isInImeiWhitelist(String imei) {
        if (whitelistChecked) return whitelistHit;
        // Set before scanning so the result is fixed whichever branch returns.
        whitelistChecked = true;

        for (int i = 0; i < imeiWhitelist.length; i++) {
            if (imeiWhitelist[i].equals(imei)) {
                whitelistHit = true;
                return true;
            }
        }

        whitelistHit = false;
        return false;
    }

    public static boolean isInIdWhitelist() {
        if (idChecked) {
            return idHit;
        }
        return isInIdWhitelist(AppUtils.getAndroidId());
    }
    
    /**
     * Mirrors the IMEI lookup with its own flags, so one list's cache never affects the other.
     */
    private static boolean isInIdWhitelist(String androidId) {
        if (idChecked) return idHit;
        idChecked = true;

        for (int i = 0; i < idWhitelist.length; i++) {
            if (idWhitelist[i].equals(androidId)) {
                idHit = true;
                return true;
            }
        }

        idHit = false;
        return false;
    }

    public static void debugLog(String attach, String msg) {
        // Evaluated left to right, so the Android ID is only read when the IMEI check fails.
        if (!isInImeiWhitelist() && !isInIdWhitelist()) {
            return;
        }

        Log.d("", msg);
    }

}
