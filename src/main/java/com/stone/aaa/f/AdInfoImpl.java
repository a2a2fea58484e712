/*
 * Adds a bid price level to the creative held by FeedInfoImpl and exposes the entity's trackers.
 */
package com.stone.aaa.f;

import com.stone.aaa.AdInfo;
import com.stone.aaa.Tracker;
import com.stone.aaa.e.AbsAdvEntity;

import java.util.List;

/**
 * 一条竞价得来的广告：素材与它的报价、监测地址。
 */
public class AdInfoImpl extends FeedInfoImpl implements AdInfo {
    protected final String ecpmLevel;

    public AdInfoImpl(AbsAdvEntity entity, String ecpmLevel) {
        super(entity);
        this.ecpmLevel = ecpmLevel;
    }

    @Override
    public List<Tracker> getTrackers() {
        // Reads the entity on each call, so later changes to its trackers field show through.
        return entity.getTrackers();
    }
}
