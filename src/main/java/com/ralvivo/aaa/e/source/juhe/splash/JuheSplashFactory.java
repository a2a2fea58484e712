/*
 * Gives the mediation layer a way to load splash ads. Each createLoader call returns a new
 * JuheSplashAd, so cancel state is never shared between loads.
 */
package com.ralvivo.aaa.e.source.juhe.splash;

import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.SplashAdLoader;

public class JuheSplashFactory implements MaterialHolder {

  @Override
  public SplashAdLoader createLoader() {
    return new JuheSplashAd();
  }
}
