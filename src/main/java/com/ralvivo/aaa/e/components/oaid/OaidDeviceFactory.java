package com.ralvivo.aaa.e.components.oaid;

import android.content.Context;

import com.ralvivo.aaa.e.components.oaid.impl.AsusDeviceImpl;
import com.ralvivo.aaa.e.components.oaid.impl.HuaweiDeviceImpl;
import com.ralvivo.aaa.e.components.oaid.impl.LenovoDeviceImpl;
import com.ralvivo.aaa.e.components.oaid.impl.MeizuDeviceImpl;
import com.ralvivo.aaa.e.components.oaid.impl.MsaDeviceImpl;
import com.ralvivo.aaa.e.components.oaid.impl.NubiaDeviceImpl;
import com.ralvivo.aaa.e.components.oaid.impl.OppoDeviceImpl;
import com.ralvivo.aaa.e.components.oaid.impl.SamsungDeviceImpl;
import com.ralvivo.aaa.e.components.oaid.impl.VivoDeviceImpl;
import com.ralvivo.aaa.e.components.oaid.impl.XiaomiDeviceImpl;

public final class OaidDeviceFactory {

    private OaidDeviceFactory() {
    }

    public static OaidProvider createProvider(Context context) {
        if (DeviceBrandUtils.isSmartisanDevice() || DeviceBrandUtils.isZteDevice()) {
            return new LenovoDeviceImpl(context);
        }

        if (DeviceBrandUtils.isMeizuDevice()) {
            return new MeizuDeviceImpl(context);
        }

        if (DeviceBrandUtils.isNubiaDevice()) {
            return new NubiaDeviceImpl(context);
        }

        if (DeviceBrandUtils.isLeEcoDevice() || DeviceBrandUtils.isLenovoDevice()) {
            return new XiaomiDeviceImpl(context);
        }

        if (DeviceBrandUtils.isSamsungDevice()) {
            return new SamsungDeviceImpl(context);
        }

        if (DeviceBrandUtils.isVivoDevice()) {
            return new VivoDeviceImpl(context);
        }

        if (DeviceBrandUtils.isAsusDevice()) {
            return new AsusDeviceImpl(context);
        }

        if (DeviceBrandUtils.isHuaweiDevice()) {
            return new HuaweiDeviceImpl(context);
        }

        if (DeviceBrandUtils.isOppoDevice() || DeviceBrandUtils.isRealmeDevice()) {
            return new OppoDeviceImpl(context);
        }

        if (DeviceBrandUtils.isOnePlusDevice()
                || DeviceBrandUtils.isMsaDevice()
                || DeviceBrandUtils.isLegacyMsaDevice()) {
            return new MsaDeviceImpl(context);
        }

        return null;
    }
}
