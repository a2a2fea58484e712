/*
 * Mutable ad slot configuration: a main item list, a fallback list and slot-wide settings, read
 * through AdConfig getters. Some getters normalize their field when read rather than in the
 * setter.
 */
package com.ads.mediation.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SlotConfigBase implements AdConfig {
    private long loadTime;
    private int numOfReq;
    private long overTime;
    private boolean enabled = true;
    /**
     * -1 means unset; getOrder turns any negative value into Integer.MAX_VALUE.
     */
    private int order = -1;
    private String coinRange;
    private String placementId;
    private final List<SlotItem> items = new ArrayList<>();
    private final List<SlotItem> fallbackItems = new ArrayList<>();
    private int adCount;
    private int level;
    private SlotItem topItem;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public final List<SlotItem> getSortedItems() {
        // Sorts the live list in place and returns it, so getItems sees the new order too.
        // Collections.sort is stable, so items with equal priority keep their insertion order.
        Collections.sort(items, new PriorityComparator());
        return items;
    }

    public void setTopItem(SlotItem slotItem) {
        this.topItem = slotItem;
    }

    @Override
    public final List<SlotItem> getItems() {
        return items;
    }

    @Override
    public int getOrder() {
        // The normalized value is written back, so later calls return Integer.MAX_VALUE without
        // re-checking.
        if (order < 0) {
            order = Integer.MAX_VALUE;
        }
        return order;
    }

    @Override
    public List<SlotItem> getFallbackItems() {
        return fallbackItems;
    }

    @Override
    public long getOverTime() {
        return overTime;
    }

    @Override
    public String getCoinRange() {
        return coinRange;
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public int getNumOfReq() {
        // Values below 1, including the default 0, read as 1 and are stored as 1.
        if (numOfReq < 1) {
            numOfReq = 1;
        }
        return numOfReq;
    }

    @Override
    public int getAdCount() {
        return adCount;
    }

    @Override
    public SlotItem getTopItem() {
        return topItem;
    }

    public void setNumOfReq(int numOfReq) {
        this.numOfReq = numOfReq;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void addItem(SlotItem slotItem) {
        items.add(slotItem);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void addFallbackItem(SlotItem slotItem) {
        fallbackItems.add(slotItem);
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setCoinRange(String coinRange) {
        this.coinRange = coinRange;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    // Sorts items by descending priority
    class PriorityComparator implements Comparator<SlotItem> {
        /**
         * Returns a negative result when a has the higher priority, which puts a first. Example:
         * priorities 1, 5, 3 sort to 5, 3, 1.
         */
        public int comparePriority(SlotItem a, SlotItem b) {
            int bPriority = b.priority;
            int aPriority = a.priority;
            if (bPriority > aPriority) {
                return 1;
            }
            if (bPriority < aPriority) {
                return -1;
            }
            return 0;
        }

        @Override
        public int compare(SlotItem a, SlotItem b) {
            return comparePriority(a, b);
        }
    }
}
