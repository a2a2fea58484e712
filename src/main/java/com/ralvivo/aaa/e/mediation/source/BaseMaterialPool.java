/*
 * Holds loaded materials and hands out the highest-priced one that is still usable. Every public
 * method is synchronized on the pool. get, isFull and hasCached first prune materials that report
 * expired or exposed, so their answers ignore those. Price is read from each material's request
 * context, which a bidding win may overwrite while the material waits here.
 */
package com.ralvivo.aaa.e.mediation.source;

import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.MaterialCache;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 素材池：按出价从高到低取出仍有效（未过期、未展示）的素材，放满一个即视为满。
 */
public class BaseMaterialPool<T extends IMaterial> implements MaterialCache<T> {
    protected final List<T> materials = new ArrayList<>();
    private final Map<String, IMaterial> delivered = new HashMap<>();
    private final Map<String, Stack<SoftReference<T>>> references = new HashMap<>();
    private final int capacity;

    public BaseMaterialPool() {
        this(1);
    }

    /**
     * capacity sets when isFull turns true. The no-arg constructor uses 1, so one live material
     * fills the pool, and 0 makes it always full.
     */
    public BaseMaterialPool(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public synchronized T get() {
        removeInvalid();
        T best = null;
        int bestPrice = Integer.MIN_VALUE;
        for (T material : materials) {
            int price = price(material);
            // The null check lets the first material win even at the lowest price. The strict
            // comparison keeps the earlier one on ties, so prices 5, 8, 8 pick the first 8.
            if (best == null || price > bestPrice) {
                best = material;
                bestPrice = price;
            }
        }
        if (best != null) {
            materials.remove(best);
        }
        return best;
    }

    @Override
    public synchronized void add(T material) {
        // Null and materials already present by equals are ignored.
        if (material != null && !materials.contains(material)) {
            materials.add(material);
        }
    }

    @Override
    public synchronized boolean isFull() {
        removeInvalid();
        return materials.size() >= capacity;
    }

    @Override
    public synchronized boolean hasCached() {
        removeInvalid();
        return !materials.isEmpty();
    }

    @Override
    public synchronized void clear() {
        materials.clear();
        references.clear();
    }

    @Override
    public synchronized void store(String requestId, IMaterial material) {
        delivered.put(requestId, material);
    }

    @Override
    public synchronized void onMaterialUsed(IMaterial material, String slotType) {
        materials.remove(material);
        // Removes only one request-id entry that maps to this material.
        delivered.values().remove(material);
    }

    @Override
    public synchronized void bindReferences(String slotId, Stack<SoftReference<T>> refs) {
        references.put(slotId, refs);
    }

    private void removeInvalid() {
        Iterator<T> it = materials.iterator();
        while (it.hasNext()) {
            T material = it.next();
            // Only IInnerMaterial entries can be pruned; any other material stays until taken or
            // cleared.
            if (material instanceof IInnerMaterial) {
                IInnerMaterial inner = (IInnerMaterial) material;
                if (inner.isExpired() || inner.isExposed()) {
                    it.remove();
                }
            }
        }
    }

    private static int price(IMaterial material) {
        // A material without a request context is priced at 0.
        if (material instanceof IInnerMaterial && ((IInnerMaterial) material).getRequestContext() != null) {
            return ((IInnerMaterial) material).getRequestContext().biddingprice;
        }
        return 0;
    }
}
