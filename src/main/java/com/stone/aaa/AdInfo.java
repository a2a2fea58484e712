package com.stone.aaa;

/**
 * 一条广告的信息。
 */
public interface AdInfo extends BidInfo {
}
