/*
 * Minimal splash material that carries the ad data attached to the container. isValid always
 * returns false, and download listeners are ignored.
 */
package com.ralvivo.aaa.e.source.juhe.splash;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.source.WrappedMaterial;

public class JuheSplashWrapper extends WrappedMaterial {

  public JuheSplashWrapper(AdData data) {
    super(data);
  }

  @Override
  public boolean isValid() {
    return false;
  }

  @Override
  public void registerDownloadListener(DownloadListener downloadListener) {

  }
}
