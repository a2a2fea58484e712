/*
 * Holds one SDK ad entity for subclasses such as AdInfoImpl, which read it through the protected
 * field.
 */
package com.stone.aaa.f;

import com.stone.aaa.FeedInfo;
import com.stone.aaa.e.AbsAdvEntity;

/**
 * 一条广告的素材。
 */
public class FeedInfoImpl implements FeedInfo {
    protected final AbsAdvEntity entity;

    public FeedInfoImpl(AbsAdvEntity entity) {
        this.entity = entity;
    }

    public AbsAdvEntity getEntity() {
        return entity;
    }
}
