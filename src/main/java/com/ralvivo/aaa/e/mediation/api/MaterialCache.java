/*
 * Pool of materials for one slot. add puts materials in and get takes the best one out, while
 * isFull and hasCached report the pool's state. store and onMaterialUsed track delivered and used
 * materials.
 */
package com.ralvivo.aaa.e.mediation.api;

import java.lang.ref.SoftReference;
import java.util.Stack;

/**
 * 一个广告位的素材池。
 */
public interface MaterialCache<T extends IMaterial> {
    /**
     * 取出（并移出）最优的素材，没有时返回 null。
     */
    T get();

    void add(T material);

    boolean isFull();

    boolean hasCached();

    void clear();

    /**
     * 记下某次请求回调给上层的素材。
     */
    void store(String requestId, IMaterial material);

    /**
     * 素材已被使用。
     */
    void onMaterialUsed(IMaterial material, String slotType);

    /**
     * 竞价请求的素材引用，回调结果后其余的发送竞败通知。
     */
    void bindReferences(String slotId, Stack<SoftReference<T>> references);
}
