package com.ralvivo.ads.source.csj;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.ralvivo.aaa.e.mediation.api.AdData;

import com.ads.core.sdk.keys.StringDecryptor;

import java.lang.reflect.Field;

public class CSJNativeExpressConverter extends ExpressObjectReflector {
  public static AdData convert(TTNtExpressObject object) {
    AdData info = new CSJMaterialInfo();
    int imageMode = object.getImageMode();
    boolean videoMode = imageMode == 15 || imageMode == 5;
    // video modes map to 2, everything else to 1
    info.setImageMode(videoMode ? 2 : 1);
    try {
      if (innerObjectField == null) {
        innerObjectField = findField(object, StringDecryptor.decrypt(""));
        innerObjectField.setAccessible(true);
      }
      Object innerObj = innerObjectField.get(object);
      fillAdInfo(innerObj, info);
    } catch (Exception ex) {
      // conversion errors are ignored
    }
    return info;
  }

  private static Field innerObjectField;

}
