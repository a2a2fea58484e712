/*
 * Hands out one MaterialSource per place id for a fixed ad type. Each source is created on the
 * first request for its id and reused afterwards. Lookup and insert happen under a lock on the
 * map, so concurrent callers for the same id receive the same instance.
 */
package com.ralvivo.aaa.e.mediation.source;

import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.MaterialSourceApi;

import java.util.HashMap;
import java.util.Map;

public class MaterialSourceCache<T extends IMaterial> {

    private final Map<String, MaterialSourceApi<T>> sources = new HashMap<String, MaterialSourceApi<T>>();

    private String adType;

    public MaterialSourceCache(String adType) {
        this.adType = adType;
    }

    private MaterialSourceApi<T> createSource(String placeId) {
        return new MaterialSource<T>(placeId, adType);
    }

    public MaterialSourceApi<T> getSource(String placeId) {
        synchronized (sources) {
            MaterialSourceApi<T> source = sources.get(placeId);
            if (source == null) {
                source = createSource(placeId);
                sources.put(placeId, source);
            }
            return source;
        }
    }
}
