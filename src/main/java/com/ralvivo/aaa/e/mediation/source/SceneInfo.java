package com.ralvivo.aaa.e.mediation.source;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次广告请求的场景：页面类型（广告位）、素材类型、尺寸和透传参数。
 */
public class SceneInfo {
    private String pgtype;
    private String slotType;
    private int slotWidth;
    private int slotHeight;
    private int orientation;
    private long overTime;
    private boolean preload;
    private boolean autoCache = true;
    private boolean useCacheFirst;
    private final Map<String, String> extraParameters = new HashMap<>();

    public String getPgtype() {
        return pgtype;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public String getSlotType() {
        return slotType;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public int getSlotWidth() {
        return slotWidth;
    }

    public void setSlotWidth(int slotWidth) {
        this.slotWidth = slotWidth;
    }

    public int getSlotHeight() {
        return slotHeight;
    }

    public void setSlotHeight(int slotHeight) {
        this.slotHeight = slotHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isAutoCache() {
        return autoCache;
    }

    public boolean isUseCacheFirst() {
        return useCacheFirst;
    }

    public void setUseCacheFirst(boolean useCacheFirst) {
        this.useCacheFirst = useCacheFirst;
    }

    public void addExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public String getExtraParameter(String key) {
        return extraParameters.get(key);
    }
}
