package com.stone.aaa;

/**
 * 一条信息流广告的信息。
 */
public interface FeedInfo {
}
