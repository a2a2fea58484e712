package com.ralvivo.ads.source.csj;

import com.ralvivo.aaa.e.mediation.api.AdData;

import com.ads.core.sdk.keys.StringDecryptor;

import java.lang.reflect.Field;

public class CSJObjectAdConverter extends ExpressObjectReflector{
  public static AdData convert(Object object) {
    AdData info = new CSJMaterialInfo();
    try {
      if (innerObjectField == null) {
        innerObjectField = findField(object, StringDecryptor.decrypt(""));
        innerObjectField.setAccessible(true);
      }
      Object innerObj = innerObjectField.get(object);
      fillAdInfo(innerObj, info);
      info.setImageMode(2);
    } catch (Exception ex) {
      // conversion errors are ignored
    }
    return info;
  }

  private static Field innerObjectField;

}
