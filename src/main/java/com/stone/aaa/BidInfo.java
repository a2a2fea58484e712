/*
 * Ads carrying Tracker entries, which AdLoader fills from the trackers array.
 */
package com.stone.aaa;

import java.util.List;

/**
 * 一条竞价得来的广告：展示、点击时要回报的监测地址。
 */
public interface BidInfo {
    List<Tracker> getTrackers();
}
