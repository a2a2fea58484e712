/*
 * Region details read through a Context: country, province, city and position each come as a code
 * and a display name, plus several further string fields. onInit also takes a Context, and the
 * interface fixes no call order.
 */
package com.ralvivo.aaa.e.biz.params;

import android.content.Context;

/**
 * 服务端按位置给出的地区信息。
 */
public interface ILocationInfoProvider {
    String country(Context context);

    String countryName(Context context);

    String province(Context context);

    String provinceName(Context context);

    String city(Context context);

    String cityName(Context context);

    String position(Context context);

    String positionName(Context context);

    String clientstation(Context context);

    String hispid(Context context);

    String hispidc(Context context);

    String hiscid(Context context);

    String hiscidc(Context context);

    void onInit(Context context);
}
