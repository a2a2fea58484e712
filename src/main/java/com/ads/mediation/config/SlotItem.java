/*
 * Plain data holder for one ad source entry in a slot. create fills the identity fields through
 * the three-argument constructor and then init, and MediationConfigStore fills unitId and the
 * timing fields directly.
 */
package com.ads.mediation.config;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.SourceKeys;

public class SlotItem {
    public boolean fromCache;
    public String name;
    public String appKey;
    public String adId;
    public String unitId;
    public String extraInfo;
    public String secret;
    public int priority;
    public int weight;
    public String sourceTag;
    public String hashedKey;
    public String sourceName;
    public int timeoutMs;
    public int requestNum;
    public String payload;
    public int sourceType;
    public String sourceKey;
    public String sourceLabel;

    /**
     * Also sets fixed sourceType and sourceLabel values and derives hashedKey from the given name,
     * overwriting any earlier values.
     */
    public void init(String adId, String unitId, int weight, int priority, String name) {
        this.adId = adId;
        this.unitId = unitId;
        this.weight = weight;
        this.priority = priority;
        this.name = name;
        this.sourceType = 4;
        this.sourceLabel = StringDecryptor.decrypt("");
        this.hashedKey = SourceKeys.encodeKey(name);
    }

    public SlotItem(String name, String appKey, String secret) {
        this.name = name;
        this.appKey = appKey;
        this.secret = secret;
    }

    public SlotItem() {
    }

    /**
     * Computed on each call from name, appKey and secret, so changing any of them changes the
     * result.
     */
    public int computeHash() {
        return SourceKeys.sourceHash(name, appKey, secret);
    }

    public static SlotItem create(String name, String appKey, String secret, String adId, String unitId, int weight, int priority) {
        SlotItem slotItem = new SlotItem(name, appKey, secret);
        slotItem.init(adId, unitId, weight, priority, name);
        return slotItem;
    }
}
