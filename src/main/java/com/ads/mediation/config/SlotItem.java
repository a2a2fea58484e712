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

    public void init(String str, String str2, int i, int i2, String str3) {
        this.adId = str;
        this.unitId = str2;
        this.weight = i;
        this.priority = i2;
        this.name = str3;
        this.sourceType = 4;
        this.sourceLabel = StringDecryptor.decrypt("");
        this.hashedKey = SourceKeys.encodeKey(str3);
    }

    public SlotItem(String str, String str2, String str3) {
        this.name = str;
        this.appKey = str2;
        this.secret = str3;
    }

    public SlotItem() {
    }

    public int computeHash() {
        return SourceKeys.sourceHash(name, appKey, secret);
    }

    public static SlotItem create(String str, String str2, String str3, String str4, String str5, int i, int i2) {
        SlotItem slotItem = new SlotItem(str, str2, str3);
        slotItem.init(str4, str5, i, i2, str);
        return slotItem;
    }
}
