/*
 * Immutable per-slot daily limits keyed by posId, built once and only read through getters.
 */
package com.ads.mediation.optimize;

/**
 * 一个广告位每天的点击与展示上限（0 不限）。
 */
public class OptimizeStrategy {
    private final String posId;
    private final int dayClickLimit;
    private final int dayShowLimit;
    private final String extra;
    private final String payload;

    /**
     * Values are stored as given; nothing checks for negatives.
     */
    public OptimizeStrategy(String posId, int dayClickLimit, int dayShowLimit, String extra, String payload) {
        this.posId = posId;
        this.dayClickLimit = dayClickLimit;
        this.dayShowLimit = dayShowLimit;
        this.extra = extra;
        this.payload = payload;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * Read as the daily click cap for posId.
     */
    public int getDayClickLimit() {
        return dayClickLimit;
    }

    /**
     * Read as the daily show cap for posId.
     */
    public int getDayShowLimit() {
        return dayShowLimit;
    }
}
