/*
 * Adapts host-supplied ICusParams to IFullCustomParams by forwarding every call unchanged except
 * oaid. When the host's oaid is null or empty, oaid falls back to the device id from
 * DeviceIdHelper. The context is kept only for that fallback.
 */
package com.ralvivo.aaa.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.utils.DeviceIdHelper;

public class CusParamsWrapper implements IFullCustomParams {
    private ICusParams cusParams;
    private Context context;

    /**
     * cusParams must be non-null, since every method calls it directly.
     */
    public CusParamsWrapper(Context context, ICusParams cusParams) {
        this.cusParams = cusParams;
        this.context = context;
    }

    @Override
    public String isTourist() {
        return cusParams.isTourist();
    }

    @Override
    public String userinfo() {
        return cusParams.userinfo();
    }

    @Override
    public String cleanAppQid() {
        return cusParams.cleanAppQid();
    }

    @Override
    public String softName() {
        return cusParams.softName();
    }

    @Override
    public String softType() {
        return cusParams.softType();
    }

    @Override
    public String appQid() {
        return cusParams.appQid();
    }

    @Override
    public String appTypeId() {
        return cusParams.appTypeId();
    }

    @Override
    public String appSmallVer() {
        return cusParams.appSmallVer();
    }

    @Override
    public String appSmallVerInt() {
        return cusParams.appSmallVerInt();
    }

    @Override
    public String userflag() {
        return cusParams.userflag();
    }

    @Override
    public String accId() {
        return cusParams.accId();
    }

    @Override
    public long lbsTime() {
        return cusParams.lbsTime();
    }

    @Override
    public float lat() {
        return cusParams.lat();
    }

    @Override
    public float lng() {
        return cusParams.lng();
    }

    /**
     * ServiceRegistrar.initServices reads this to decide whether to register a
     * FullParamsLocationProvider built from these params.
     */
    @Override
    public boolean useClientLocation() {
        return cusParams.useClientLocation();
    }

    @Override
    public boolean lowGps() {
        return cusParams.lowGps();
    }

    @Override
    public String aaid() {
        return cusParams.aaid();
    }

    @Override
    public String muid() {
        return cusParams.muid();
    }

    @Override
    public String oaid() {
        // Example: if the host returns null or an empty string, TextUtils.isEmpty is true and the
        // internal device id is returned instead. Any non-empty host value is passed through as
        // is.
        String oaid = cusParams.oaid();
        if (TextUtils.isEmpty(oaid)) {
            // 外部传入的 oaid 为空时，获取内部 oaid
            return CM.use(DeviceIdHelper.class).getDeviceId(context);
        }
        return oaid;
    }

    /**
     * Category and material type are passed through unchanged, so what they mean is decided by the
     * host implementation.
     */
    @Override
    public boolean isUseCacheFirst(String category, String materialType) {
        return cusParams.isUseCacheFirst(category, materialType);
    }

    @Override
    public boolean canUseMacAddress() {
        return cusParams.canUseMacAddress();
    }

    @Override
    public long cacheTimeForSafeExposure(String category) {
        return cusParams.cacheTimeForSafeExposure(category);
    }
}
