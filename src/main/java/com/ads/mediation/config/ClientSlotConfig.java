/*
 * Slot config built from client-side parameters. add sends each entry to the main or fallback list
 * by the sign of its priority and sets the timeout from the app key.
 */
package com.ads.mediation.config;

import com.ads.core.sdk.keys.StringDecryptor;

public class ClientSlotConfig extends SlotConfigBase {
    public static final ClientSlotConfig NONE = new DefaultConfig();

    public void addItem(String name, String appKey, String secret, String adId, String unitId, int weight, int priority) {
        addFallbackItem(SlotItem.create(name, appKey, secret, adId, unitId, weight, priority));
    }

    /**
     * A negative priority goes to the fallback list through the seven-argument addItem, while zero
     * or higher goes to the main list. Each call resets overTime to 2000 or 1000 ms, so the last
     * entry added decides it.
     */
    public void add(String name, String appKey, String secret, String adId, String unitId, int weight, int priority) {
        setOverTime(appKey != null && appKey.equals(StringDecryptor.decrypt("")) ? 2000L : 1000L);
        if (priority < 0) {
            addItem(name, appKey, secret, adId, unitId, weight, priority);
        } else {
            addItem(SlotItem.create(name, appKey, secret, adId, unitId, weight, priority));
        }
    }

    @Override
    public void setNumOfReq(int numOfReq) {
        super.setNumOfReq(numOfReq);
    }

    @Override
    public void setOverTime(long overTime) {
        super.setOverTime(overTime);
    }
}
