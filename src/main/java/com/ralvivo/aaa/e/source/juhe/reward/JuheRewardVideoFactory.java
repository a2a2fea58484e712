/*
 * Creates the material data for reward videos, tagged with type 2, which the reward material
 * passes to its base constructor.
 */
package com.ralvivo.aaa.e.source.juhe.reward;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.source.juhe.JuheMaterialData;

public class JuheRewardVideoFactory {

  public static AdData createMaterial() {
    AdData data = new JuheMaterialData();
    data.setMaterialType(2);
    return data;
  }
}
