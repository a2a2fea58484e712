/*
 * Landing kinds an ad can have; AdLoader defaults to PAGE.
 */
package com.stone.aaa;

/**
 * 广告的落地类型。
 */
public class AdType {
    public static final int PAGE = 1;
    public static final int DOWNLOAD = 2;
}
