/*
 * Holds the shared mutable state of one load: timestamps, an atomic once-only flag for the upward
 * result, a flag set when a material is rejected for price, and a counter of answered source
 * requests.
 */
package com.ralvivo.aaa.e.mediation.source;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 素材加载状态。
 */
public class LoadState {
    public long startTime;
    public long endTime;

    /**
     * 是否已向上层回调加载结果。
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * 是否有素材因出价低于底价而被淘汰。
     */
    public final AtomicBoolean lossReported = new AtomicBoolean(false);

    /**
     * 已返回结果的广告源请求数。
     */
    public AtomicInteger pendingCount = new AtomicInteger(0);
}
