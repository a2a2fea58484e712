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

    public void setNumOfReq(int i) {
        this.numOfReq = i;
    }

    public void setOverTime(long j) {
        this.overTime = j;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void setOrder(int i) {
        this.order = i;
    }

    public void addItem(SlotItem slotItem) {
        items.add(slotItem);
    }

    public void setPlacementId(String str) {
        placementId = str;
    }

    public void addFallbackItem(SlotItem slotItem) {
        fallbackItems.add(slotItem);
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setLoadTime(long j) {
        this.loadTime = j;
    }

    public void setCoinRange(String str) {
        this.coinRange = str;
    }

    public void setAdCount(int i) {
        this.adCount = i;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    // Sorts items by descending priority
    class PriorityComparator implements Comparator<SlotItem> {
        public int comparePriority(SlotItem slotItem, SlotItem slotItem2) {
            int i = slotItem2.priority;
            int i2 = slotItem.priority;
            if (i > i2) {
                return 1;
            }
            if (i < i2) {
                return -1;
            }
            return 0;
        }

        @Override
        public int compare(SlotItem slotItem, SlotItem slotItem2) {
            return comparePriority(slotItem, slotItem2);
        }
    }
}
