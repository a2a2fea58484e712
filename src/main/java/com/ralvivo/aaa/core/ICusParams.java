package com.ralvivo.aaa.core;

/**
 * 接入 App 提供的用户与设备参数。
 */
public interface ICusParams {
    String accId();

    String muid();

    String appTypeId();

    String appQid();

    String cleanAppQid();

    boolean lowGps();

    boolean useClientLocation();

    long cacheTimeForSafeExposure(String category);

    boolean isUseCacheFirst(String category, String materialType);

    float lat();

    float lng();

    long lbsTime();

    String userinfo();

    String userflag();

    String isTourist();

    String appSmallVerInt();

    String appSmallVer();

    String aaid();

    String oaid();

    String softType();

    String softName();

    boolean canUseMacAddress();
}
