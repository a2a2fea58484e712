package com.ralvivo.ads.source.csj;

/**
 * 奖励弹窗里的穿山甲自渲染广告：按信息流的方式加载。
 */
public class RewardNativeSource extends FeedNativeSource {
}
