/*
 * Keeps a map from place id to MaterialHolder behind MaterialRegistryApi. A put replaces any
 * earlier holder for the same id, and a get returns null for an id that was never stored.
 */
package com.ralvivo.aaa.e.mediation.source;

import com.ralvivo.aaa.e.mediation.api.MaterialHolder;
import com.ralvivo.aaa.e.mediation.api.MaterialRegistryApi;

import java.util.HashMap;
import java.util.Map;

public class MaterialRegistry implements MaterialRegistryApi {
    private final Map<String, MaterialHolder> materials = new HashMap<String, MaterialHolder>();

    @Override
    public MaterialHolder getMaterial(String placeId) {
        return materials.get(placeId);
    }

    @Override
    public void putMaterial(String placeId, MaterialHolder data) {
        materials.put(placeId, data);
    }
}
