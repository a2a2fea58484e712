/*
 * Supplies IPresetParams values by reading Build, the default TimeZone and the clock, and
 * delegates the rest to components resolved through CM. Those components are string, network,
 * density, package, device and location helpers, plus ILocationInfoProvider and IVatInfoProvider,
 * which are looked up on each call. Most getters query their source every time and pass String
 * results through stringUtils.notNull. openBatchId is the exception: it is cached in a static
 * field shared by all instances and built with the static hexDigest and shortHexDigest helpers.
 */
package com.ralvivo.aaa.e.biz.params;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralvivo.aaa.core.IFullCustomParams;
import com.ralvivo.aaa.e.common.ILocationProvider;
import com.ralvivo.aaa.e.common.Location;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.DeviceIdHelper;
import com.ralvivo.aaa.e.utils.IDensityUtils;
import com.ralvivo.aaa.e.utils.INetworkUtils;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.PackageInfoProvider;

import java.security.MessageDigest;
import java.util.TimeZone;

public class PresetParamsImpl implements IPresetParams {

    private Context appContext;

    /**
     * These helpers are resolved once, when the instance is constructed. The location-info and vat
     * providers are instead fetched inside each getter.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private INetworkUtils networkUtils = CM.use(INetworkUtils.class);
    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);
    private PackageInfoProvider appUtils = CM.use(PackageInfoProvider.class);
    private DeviceIdHelper deviceUtils = CM.use(DeviceIdHelper.class);
    private ILocationProvider locationProvider = CM.use(ILocationProvider.class);

    /**
     * Static, so one batch id is shared by every instance.
     */
    private static String batchIdCache;

    public PresetParamsImpl(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Keeps hex characters 8 through 23, 16 in total, of hexDigest's output. For a 32-character
     * hex string that is the middle half. Returns null when hexDigest returns null. If the hex is
     * shorter than 24 characters, substring throws, the exception is printed, and the unshortened
     * hex is returned.
     */
    public static String shortHexDigest(String text) {
        String result = null;
        try {
            result = hexDigest(text);
            if (result != null) {
                result = result.substring(8, 24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null, after printing the exception, if text is null or the decrypted algorithm name
     * is unavailable. getBytes uses the platform default charset.
     */
    public static String hexDigest(String text) {
        String str = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt(""));
            byte[] bytes = digest.digest(text.getBytes());
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < bytes.length; i++) {
                // Bytes are signed, so masking maps them to 0..255. For example, byte -1 becomes
                // 255 and then "ff". Without the mask, toHexString would give "ffffffff".
                int byteValue = bytes[i] & 0xFF;
                // Padding makes every byte exactly two characters, so 0x0a becomes "0a" and the
                // hex string is always twice the digest length.
                if (byteValue < 0x10) {
                    hexString.append(0);
                }
                hexString.append(Integer.toHexString(byteValue));
            }

            str = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public String androidId() {
        return stringUtils.notNull(deviceUtils.getAndroidId(appContext));
    }

    @Override
    public String appVer() {
        // The version name gets a decrypted prefix, then every occurrence of one literal is
        // replaced by another across the whole result. A null version name would be concatenated
        // as "null".
        String appVer = appUtils.getVersionName(appContext);
        String appVer1 = StringDecryptor.decrypt("") + appVer;
        String appVer2 = appVer1.replace(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        return appVer2;
    }

    @Override
    public String baseStation() {
        return stringUtils.notNull(deviceUtils.getBaseStation(appContext));
    }

    @Override
    public String brand() {
        // Build fields such as this one are returned as-is, without notNull.
        return Build.BRAND;
    }

    @Override
    public String city() {
        // The provider is fetched from CM on each call rather than held in a field, which is the
        // same pattern used by the other location-info getters.
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.city(appContext));
    }

    @Override
    public String cityName() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.cityName(appContext));
    }

    @Override
    public String clientstation() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.clientstation(appContext));
    }

    @Override
    public long coordTime() {
        // Comes from the same ILocationProvider that lat and lng use.
        return locationProvider.lbsTime();
    }

    @Override
    public String country() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.country(appContext));
    }

    @Override
    public String countryName() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.countryName(appContext));
    }

    @Override
    public int density() {
        return densityUtils.density(appContext);
    }

    @Override
    public int deviceHeight() {
        return densityUtils.screenHeight(appContext);
    }

    @Override
    public String deviceType() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public int deviceWidth() {
        return densityUtils.screenWidth(appContext);
    }

    @Override
    public float dip() {
        return densityUtils.dip(appContext);
    }

    @Override
    public String fullOSVer() {
        // A decrypted prefix followed by the platform release string.
        String teldroidVer = StringDecryptor.decrypt("");
        return teldroidVer + Build.VERSION.RELEASE;
    }

    @Override
    public String hiscid() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.hiscid(appContext));
    }

    @Override
    public String hiscidc() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.hiscidc(appContext));
    }

    @Override
    public String hispid() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.hispid(appContext));
    }

    @Override
    public String hispidc() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.hispidc(appContext));
    }

    @Override
    public String imei() {
        return stringUtils.notNull(deviceUtils.getImei(appContext));
    }

    @Override
    public String imsi() {
        return stringUtils.notNull(deviceUtils.getImsi(appContext));
    }

    @Override
    public String installTime() {
        return stringUtils.notNull(appUtils.getInstallTime(appContext));
    }

    @Override
    public boolean isRoot() {
        return deviceUtils.isRooted(appContext);
    }

    @Override
    public float lat() {
        Location location = locationProvider.location(appContext, false);
        // Each call does its own non-forced lookup, so lat and lng may come from different
        // readings. A null location gives 0.
        return location == null ? 0 : location.lat;
    }

    @Override
    public float lng() {
        Location location = locationProvider.location(appContext, false);
        return location == null ? 0 : location.lng;
    }

    @Override
    public String mac() {
        IFullCustomParams fullCustomParams = CM.use(IFullCustomParams.class);
        // The MAC address is read only when IFullCustomParams allows it. Otherwise a fixed
        // decrypted literal is returned.
        if (fullCustomParams.canUseMacAddress()) {
            return stringUtils.notNull(deviceUtils.getMacAddress(appContext));
        }
        return StringDecryptor.decrypt("");
    }

    @Override
    public String model() {
        return Build.MODEL;
    }

    @Override
    public String network() {
        return stringUtils.notNull(networkUtils.statusString(appContext));
    }

    @Override
    public int networkInt() {
        return networkUtils.statusInt(appContext);
    }

    @Override
    public String openBatchId() {
        // The id is computed only while the cache is empty. It hashes the current milliseconds
        // followed by imei and androidId, then shortens the result. If shortHexDigest returns
        // null, nothing is cached, and the next call recomputes with a new time, producing a
        // different id.
        if (TextUtils.isEmpty(batchIdCache)) {
            batchIdCache = shortHexDigest(System.currentTimeMillis() + imei() + androidId());
        }
        return batchIdCache;
    }

    @Override
    public int operatorType() {
        return networkUtils.simOperators(appContext);
    }

    @Override
    public int orientation() {
        // Always 0, and no source is queried.
        return 0;
    }

    @Override
    public String os() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String osVer() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String packageName() {
        return stringUtils.notNull(appUtils.getPackageName(appContext));
    }

    @Override
    public String pixel() {
        // The result is width, a decrypted separator, then height, all read from IDensityUtils.
        StringBuilder sb = new StringBuilder();
        int deviceWidth = densityUtils.screenWidth(appContext);
        int deviceHeight = densityUtils.screenHeight(appContext);
        sb.append(deviceWidth);
        sb.append(StringDecryptor.decrypt(""));
        sb.append(deviceHeight);
        return sb.toString();
    }

    @Override
    public String position() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.position(appContext));
    }

    @Override
    public String positionName() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.positionName(appContext));
    }

    @Override
    public String province() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.province(appContext));
    }

    @Override
    public String provinceName() {
        ILocationInfoProvider panosRecord = CM.use(ILocationInfoProvider.class);
        return stringUtils.notNull(panosRecord.provinceName(appContext));
    }

    @Override
    public long srcTime() {
        // All three vat-backed getters read the IVatInfoProvider registered in CM at the time of
        // the call.
        IVatInfoProvider vatInfoProvider = CM.use(IVatInfoProvider.class);
        return vatInfoProvider.srcTime();
    }

    @Override
    public String srcplat() {
        IVatInfoProvider vatInfoProvider = CM.use(IVatInfoProvider.class);
        return stringUtils.notNull(vatInfoProvider.getVatId());
    }

    @Override
    public String srcqid() {
        IVatInfoProvider vatInfoProvider = CM.use(IVatInfoProvider.class);
        return stringUtils.notNull(vatInfoProvider.getVatToken());
    }

    @Override
    public String timezone() {
        // Uses the short zone name with daylight time ignored, because the first argument is
        // false.
        return stringUtils.notNull(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
    }

    @Override
    public long ts() {
        // Integer division truncates to whole seconds, so 1,234,567 ms becomes 1234.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public String ua() {
        return stringUtils.notNull(deviceUtils.getUserAgent(appContext));
    }

    @Override
    public String vendor() {
        return Build.MANUFACTURER;
    }

    @Override
    public String ver() {
        // Returns the raw version name, unlike appVer, which adds a prefix and a replacement.
        return stringUtils.notNull(appUtils.getVersionName(appContext));
    }

}
