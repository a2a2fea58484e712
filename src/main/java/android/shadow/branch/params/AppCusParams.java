/*
 * Supplies the ad SDK's custom parameter interface from app state. Identity and version values are
 * forwarded from AppConfig and AppUtils, location settings return fixed values (no low-GPS mode,
 * no client location, zero coordinates), cache-first and safe-exposure caching are turned off, and
 * MAC address use follows RewardFlags.
 */
package android.shadow.branch.params;

import com.android.base.util.AppUtils;
import com.ralvivo.aaa.core.ICusParams;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.utils.RewardFlags;

public class AppCusParams implements ICusParams {

    @Override
    public String accId() {
        return AppConfig.getAccId();
    }

    @Override
    public String muid() {
        return AppConfig.getMuid();
    }

    @Override
    public String appTypeId() {
        return AppConfig.getAppTypeId();
    }

    @Override
    public String appQid() {
        return AppConfig.getAppQid();
    }

    @Override
    public String cleanAppQid() {
        return AppConfig.getCleanAppQid();
    }

    @Override
    public boolean lowGps() {
        return false;
    }

    @Override
    public boolean useClientLocation() {
        return false;
    }

    @Override
    public long cacheTimeForSafeExposure(String s) {
        // Zero for every slot, whatever argument is given.
        return 0;
    }

    @Override
    public boolean isUseCacheFirst(String pgType, String slotType) {
        return false;
    }

    @Override
    public float lat() {
        return 0;
    }

    @Override
    public float lng() {
        return 0;
    }

    @Override
    public long lbsTime() {
        // Fixed value, independent of the zero coordinates returned above.
        return 10;
    }

    @Override
    public String userinfo() {
        // Null for both user fields, so consumers must tolerate missing user info.
        return null;
    }

    @Override
    public String userflag() {
        return null;
    }

    @Override
    public String isTourist() {
        return AppConfig.getIsTourist();
    }

    @Override
    public String appSmallVerInt() {
        return AppConfig.getAppSmallVerInt();
    }

    @Override
    public String appSmallVer() {
        return AppConfig.getAppSmallVer();
    }

    @Override
    public String aaid() {
        return AppConfig.getAaid();
    }

    @Override
    public String oaid() {
        return AppConfig.getOaid();
    }

    @Override
    public String softType() {
        return AppUtils.getSoftType();
    }

    @Override
    public String softName() {
        return AppUtils.getSoftName();
    }

    @Override
    public boolean canUseMacAddress() {
        // Inverted flag: MAC use is permitted unless RewardFlags reports a restriction.
        return !RewardFlags.isMacAddressRestricted();
    }
}
