/*
 * Describes one ad slot's configuration: implementations supply the core getters, and the default
 * methods are aliases callers use, each forwarding to one core getter. getSlots and
 * getRequiredSlots both end at getSortedItems, getBackupSlots at getFallbackItems, getFallbackSlot
 * at getTopItem, and getRequestNum and getEveryNth at getNumOfReq. Overriding a core getter
 * therefore changes all of its aliases at once.
 */
package com.ads.mediation.config;

import java.util.List;

/**
 * 一个广告位的配置。调用方用的同义名字（isAvailable、getSlots/getPrimarySlots 等）转交给 SlotConfigBase 实现的方法。
 */
public interface AdConfig {
    boolean isEnabled();

    List<SlotItem> getSortedItems();

    List<SlotItem> getItems();

    List<SlotItem> getFallbackItems();

    SlotItem getTopItem();

    int getOrder();

    int getLevel();

    long getOverTime();

    String getCoinRange();

    long getLoadTime();

    int getNumOfReq();

    int getAdCount();

    default boolean isAvailable() {
        // Follows isEnabled, so DefaultConfig's false makes the slot unavailable as well.
        return isEnabled();
    }

    /**
     * 按优先级排好的主广告源。
     */
    default List<SlotItem> getPrimarySlots() {
        return getSortedItems();
    }

    default List<SlotItem> getSlots() {
        // Goes through getPrimarySlots, so overriding that method also changes this one.
        return getPrimarySlots();
    }

    /**
     * 轮询加载的备用广告源。
     */
    default List<SlotItem> getFallbackSlots() {
        return getFallbackItems();
    }

    default List<SlotItem> getBackupSlots() {
        return getFallbackSlots();
    }

    /**
     * 全部失败后请求的兜底广告源。
     */
    default SlotItem getFallbackConfig() {
        return getTopItem();
    }

    default SlotItem getFallbackSlot() {
        return getFallbackConfig();
    }

    /**
     * 要求必须有的广告源（目前即主广告源）。
     */
    default List<SlotItem> getRequiredSlots() {
        // Same list as getPrimarySlots, so overriding that method changes this one too.
        return getPrimarySlots();
    }

    /**
     * 同时发出的请求数，也是分组等待的组大小。
     */
    default int getRequestNum() {
        return getNumOfReq();
    }

    default int getEveryNth() {
        // Same value as getRequestNum; both read getNumOfReq.
        return getNumOfReq();
    }
}
