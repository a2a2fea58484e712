package com.ralvivo.ads.source.csj;

import android.content.Context;
import android.content.ContextWrapper;

import com.ads.core.sdk.keys.StringDecryptor;

public class CSJContextWrapper extends ContextWrapper {
  public CSJContextWrapper(Context base) {
    super(base);
  }

  @Override
  public Object getSystemService(String name) {
    if (StringDecryptor.decrypt("").equals(name)) {
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      String thirdCaller = stackTrace[3].getClassName() +
              StringDecryptor.decrypt("") +
              stackTrace[3].getMethodName() +
              StringDecryptor.decrypt("");
      if (StringDecryptor.decrypt("").equals(thirdCaller)
              && !CSJSdkManager.appForeground) {
        return null;
      }
    }
    return super.getSystemService(name);
  }
}
