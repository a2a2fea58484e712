package com.stone.aaa.entity;

import com.stone.aaa.info.AdvInfo;

/**
 * An ad with the AdvInfo that its reports carry.
 */
public class AdvEntity extends AbsAdvEntity {
    private final AdvInfo advInfo;

    public AdvEntity(AdvInfo advInfo) {
        this.advInfo = advInfo;
    }

    public AdvInfo getAdvInfo() {
        return advInfo;
    }
}
