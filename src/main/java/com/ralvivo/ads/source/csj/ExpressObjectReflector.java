package com.ralvivo.ads.source.csj;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.AdData;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ExpressObjectReflector {
  /** Looks up a declared field on the object's class or any of its superclasses. */
  protected static Field findField(Object obj, String fieldName) {
    try {
      Class cls = obj.getClass();
      while (cls != Object.class) {
        try {
          Field field = cls.getDeclaredField(fieldName);
          return field;
        } catch (NoSuchFieldException ex) {
          // not declared here, try the superclass
        }
        cls = cls.getSuperclass();
      }
    } catch (Exception ex) {
      // field lookup failed
    }
    return null;
  }

  private static Field brandNameField, titleField, descField, ctaTextField, iconHolderField, iconUrlField, subObjectField, downloadUrlField, appNameField, packageNameField, imageListField, imageUrlField,
          videoObjectField, videoUrlField, videoHolderField;

  /** Copies the ad's material data from the SDK's internal object via reflection. */
  protected static void fillAdInfo(Object innerObj, AdData dataInfo) {
    try {
      if (brandNameField == null) {
        brandNameField = findField(innerObj, StringDecryptor.decrypt(""));
        brandNameField.setAccessible(true);
      }
      dataInfo.setBrandName((String) brandNameField.get(innerObj));
      if (titleField == null) {
        titleField = findField(innerObj, StringDecryptor.decrypt(""));
        titleField.setAccessible(true);
      }
      dataInfo.setTitle((String) titleField.get(innerObj));
      if (descField == null) {
        descField = findField(innerObj, StringDecryptor.decrypt(""));
        descField.setAccessible(true);
      }
      dataInfo.setDesc((String) descField.get(innerObj));
      if (ctaTextField == null) {
        ctaTextField = findField(innerObj, StringDecryptor.decrypt(""));
        ctaTextField.setAccessible(true);
      }
      dataInfo.setCtaText((String) ctaTextField.get(innerObj));

      if (iconHolderField == null) {
        iconHolderField = findField(innerObj, StringDecryptor.decrypt(""));
        iconHolderField.setAccessible(true);
      }
      Object iconImage = iconHolderField.get(innerObj);
      if (iconUrlField == null) {
        iconUrlField = findField(iconImage, StringDecryptor.decrypt(""));
        iconUrlField.setAccessible(true);
      }
      dataInfo.setIconUrl((String) iconUrlField.get(iconImage));

      if (subObjectField == null) {
        subObjectField = findField(innerObj, StringDecryptor.decrypt(""));
        subObjectField.setAccessible(true);
      }
      Object imageMode = subObjectField.get(innerObj);
      if (imageMode != null) {
        if (downloadUrlField == null) {
          downloadUrlField = findField(imageMode, StringDecryptor.decrypt(""));
          downloadUrlField.setAccessible(true);
        }
        dataInfo.setDownloadUrl((String) downloadUrlField.get(imageMode));
        if (appNameField == null) {
          appNameField = findField(imageMode, StringDecryptor.decrypt(""));
          appNameField.setAccessible(true);
        }
        dataInfo.setAppName((String) appNameField.get(imageMode));
        if (packageNameField == null) {
          packageNameField = findField(imageMode, StringDecryptor.decrypt(""));
          packageNameField.setAccessible(true);
        }
        dataInfo.setPackageName((String) packageNameField.get(imageMode));
      }

      if (imageListField == null) {
        imageListField = findField(innerObj, StringDecryptor.decrypt(""));
        imageListField.setAccessible(true);
      }
      ArrayList<Object> imageList = (ArrayList<Object>) imageListField.get(innerObj);

      if (imageList != null && imageList.size() > 0) {
        Object o = imageList.get(0);
        if (imageUrlField == null) {
          imageUrlField = findField(o, StringDecryptor.decrypt(""));
          imageUrlField.setAccessible(true);
        }
        dataInfo.setImageUrl((String) imageUrlField.get(o));
      }

      if (videoObjectField == null) {
        videoObjectField = findField(innerObj, StringDecryptor.decrypt(""));
        videoObjectField.setAccessible(true);
      }
      Object videoObject = videoObjectField.get(innerObj);
      if (videoObject != null) {
        if (videoHolderField == null) {
          videoHolderField = findField(videoObject, StringDecryptor.decrypt(""));
          videoHolderField.setAccessible(true);
        }
        dataInfo.setDeepLink((String) videoHolderField.get(videoObject));
        if (videoUrlField == null) {
          videoUrlField = findField(videoObject, StringDecryptor.decrypt(""));
          videoUrlField.setAccessible(true);
        }
        dataInfo.setVideoUrl((String) videoUrlField.get(videoObject));
      }
    } catch (Exception e) {
      // missing data is ignored
    }
  }
}
