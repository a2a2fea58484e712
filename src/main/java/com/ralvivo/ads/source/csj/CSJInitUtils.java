package com.ralvivo.ads.source.csj;

import android.content.Context;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.init.SdkInitializer;
import com.ralvivo.aaa.e.init.SdkInitManager;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;

/**
 * 穿山甲 SDK 初始化
 */
public class CSJInitUtils implements SdkInitializer {

  public static final String CSJ = StringDecryptor.decrypt("");
  private static boolean CSJInit = false;

  @Override public void initSdk(Context context, String mediaId) {
    if (!SdkInitManager.isClassAvailable(CSJ)) return;
    if (CSJInit) {
      return;
    }
    CSJInit = true;
    CSJSdkManager.init(context, mediaId, "");
    SourceRegistrar.registerSources(QAZMediationManager.getInstance());
  }
}
