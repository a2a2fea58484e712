/*
 * Read-only set of device, app, location and vat values used to build request parameters.
 * PresetParamsImpl implements it by querying the platform and other components, mostly anew on
 * each call.
 */
package com.ralvivo.aaa.e.biz.params;

public interface IPresetParams {
    String ver();

    /**
     * In PresetParamsImpl, srcplat returns the IVatInfoProvider id and srcqid returns its token.
     */
    String srcplat();

    String srcqid();

    String appVer();

    /**
     * PresetParamsImpl always returns 0 here.
     */
    int orientation();

    String deviceType();

    String packageName();

    String openBatchId();

    String installTime();

    String androidId();

    String clientstation();

    String imei();

    String imsi();

    String mac();

    String ua();

    String model();

    String position();

    String province();

    String city();

    String country();

    String positionName();

    String provinceName();

    String cityName();

    String countryName();

    /**
     * coordTime and srcTime come from millisecond sources in PresetParamsImpl, while ts is in
     * seconds.
     */
    long coordTime();

    float lat();

    float lng();

    String timezone();

    String baseStation();

    String vendor();

    String network();

    int networkInt();

    int operatorType();

    String os();

    String osVer();

    String fullOSVer();

    String pixel();

    int deviceWidth();

    int deviceHeight();

    int density();

    float dip();

    String brand();

    long ts();

    /**
     * 是否是root权限组
     */
    boolean isRoot();

    String hiscid();

    String hiscidc();

    String hispid();

    String hispidc();

    long srcTime();
}
