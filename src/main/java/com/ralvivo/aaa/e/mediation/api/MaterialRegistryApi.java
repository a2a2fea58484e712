/*
 * Maps a placement id to the MaterialHolder registered for it.
 */
package com.ralvivo.aaa.e.mediation.api;

public interface MaterialRegistryApi {
    MaterialHolder getMaterial(String placeId);

    void putMaterial(String placeId, MaterialHolder holder);
}
