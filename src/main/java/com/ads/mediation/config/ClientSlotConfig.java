package com.ads.mediation.config;

import com.ads.core.sdk.keys.StringDecryptor;

public class ClientSlotConfig extends SlotConfigBase {
    public static final ClientSlotConfig NONE = new DefaultConfig();

    public void addItem(String str, String str2, String str3, String str4, String str5, int i, int i2) {
        addFallbackItem(SlotItem.create(str, str2, str3, str4, str5, i, i2));
    }

    public void add(String str, String str2, String str3, String str4, String str5, int i, int i2) {
        setOverTime(str2 != null && str2.equals(StringDecryptor.decrypt("")) ? 2000L : 1000L);
        if (i2 < 0) {
            addItem(str, str2, str3, str4, str5, i, i2);
        } else {
            addItem(SlotItem.create(str, str2, str3, str4, str5, i, i2));
        }
    }

    @Override
    public void setNumOfReq(int i) {
        super.setNumOfReq(i);
    }

    @Override
    public void setOverTime(long j) {
        super.setOverTime(j);
    }
}
