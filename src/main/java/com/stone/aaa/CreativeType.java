/*
 * Creative kinds; AdLoader uses IMAGE when an ad gives none.
 */
package com.stone.aaa;

/**
 * 广告的素材类型。
 */
public class CreativeType {
    public static final int IMAGE = 1;
    public static final int EMBEDDED_VIDEO = 2;
}
