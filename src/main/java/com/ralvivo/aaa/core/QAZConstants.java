/*
 * Shared codes used across the SDK: ad types, material types, scenes, feed display styles, error
 * codes, slot types, categories, platforms and extension keys. The numbers are plain literals.
 * Every String is produced by StringDecryptor.decrypt while the class initialises, so the first
 * access to any field of this class runs all of those calls.
 */
package com.ralvivo.aaa.core;

import com.ads.core.sdk.keys.StringDecryptor;

public class QAZConstants {
    //adType
    public static final int AD_TYPE_REWARD_VIDEO = 1;//激励视频广告
    /**
     * Ad type codes run from 1 to 5 with no gaps.
     */
    public static final int AD_TYPE_FEED = 2;//信息流广告
    public static final int AD_TYPE_FULLSCREEN_VIDEO = 3;//全屏视频广告
    public static final int AD_TYPE_INTERSTITIAL = 4;//插屏广告
    public static final int AD_TYPE_SPLASH = 5;//开屏广告

    //materialType
    public static final int MATERIAL_UNKNOWN = -1;//未知
    /**
     * Material codes are neither consecutive nor grouped by kind. Video is 5, small, large and
     * group images are 2, 3 and 4, and there is no 0, 1, 6 or 9 to 14, so compare against these
     * names rather than ranges.
     */
    public static final int MATERIAL_VIDEO = 5;//视频
    public static final int MATERIAL_IMAGE_SMALL = 2;//小图
    public static final int MATERIAL_IMAGE_LARGE = 3;//大图
    public static final int MATERIAL_IMAGE_GROUP = 4;//组图
    public static final int MATERIAL_TEMPLATE = 7;//渲染图
    public static final int MATERIAL_VIDEO_REWARD = 8;//激励视频
    public static final int MATERIAL_VIDEO_DRAW = 15;//draw视频
    public static final int MATERIAL_VERTICAL_IMAGE = 16;//竖版大图

    //场景类型
    public static final int SCENE_LOCKSCREEN = 1;//锁屏
    /**
     * Scene codes run from 1 to 6 with no gaps.
     */
    public static final int SCENE_UNLOCK = 2;//解锁
    public static final int SCENE_BACKSTAGE = 3;//后台
    public static final int SCENE_UNINSTALL = 4;//卸载
    public static final int SCENE_WIFI = 5;//wifi
    public static final int SCENE_BATTERY = 6;//充电

    //feed展现类型
    public static final int FEED_STYLE_LARGE = 1; //大图
    /**
     * Feed styles are distinct powers of two (1, 2, 4, 8, 16, 32, 64), so they can be combined
     * with bitwise OR and tested with &. For example, LARGE | SMALL | VIDEO = 1 + 2 + 8 = 11.
     * Their values differ from the material codes for the same kind: a large image is 1 here but
     * MATERIAL_IMAGE_LARGE is 3.
     */
    public static final int FEED_STYLE_SMALL = 2; //小图
    public static final int FEED_STYLE_GROUP = 4; //组图
    public static final int FEED_STYLE_VIDEO = 8; //视频
    public static final int FEED_STYLE_TEMPLATE = 16; //模版化
    public static final int FEED_STYLE_DRAW_VIDEO = 32; //draw视频
    public static final int FEED_STYLE_NONE = 64; //无

    //error
    public static final int TIME_OUT = 2;//超时
    /**
     * Error codes 2 and 3 reuse values that appear in other groups, such as AD_TYPE_FEED and
     * MATERIAL_IMAGE_SMALL, so a bare int does not show which group it belongs to.
     */
    public static final int NO_AD = 3;//广告加载失败

    //slotType
    public static final String SLOT_TYPE_FEED = StringDecryptor.decrypt("");
    /**
     * These strings, like all the String fields below, are static finals set by a method call.
     * That makes them not compile-time constants, so they cannot serve as switch case labels.
     */
    public static final String SLOT_TYPE_REWARD_VIDEO = StringDecryptor.decrypt("");
    public static final String SLOT_TYPE_SPLASH = StringDecryptor.decrypt("");
    public static final String SLOT_TYPE_BANNER = StringDecryptor.decrypt("");
    public static final String SLOT_TYPE_INTERSTITIAL = StringDecryptor.decrypt("");
    public static final String SLOT_TYPE_DRAW_VIDEO_FEED = StringDecryptor.decrypt("");

    //category
    public static final String CATEGORY_FEED = StringDecryptor.decrypt("");
    /**
     * Categories form a separate set from slot types even where the kinds overlap, such as feed,
     * splash and banner. CATEGORY_REWARD_VIDEO2 is a second reward-video category beside
     * CATEGORY_REWARD_VIDEO.
     */
    public static final String CATEGORY_FEED_TEMPLATE = StringDecryptor.decrypt("");
    public static final String CATEGORY_DRAW_VIDEO_FEED = StringDecryptor.decrypt("");
    public static final String CATEGORY_REWARD_VIDEO = StringDecryptor.decrypt("");
    public static final String CATEGORY_REWARD_VIDEO2 = StringDecryptor.decrypt("");//激励
    public static final String CATEGORY_INTERSTITIAL = StringDecryptor.decrypt("");
    public static final String CATEGORY_INTERSTITIAL_FULLSCREEN_VIDEO = StringDecryptor.decrypt("");
    public static final String CATEGORY_SPLASH = StringDecryptor.decrypt("");
    public static final String CATEGORY_BANNER = StringDecryptor.decrypt("");

    //平台
    public static final String PLATFORM_HZ = StringDecryptor.decrypt("");
    public static final String PLATFORM_GDT = StringDecryptor.decrypt("");
    public static final String PLATFORM_CSJ = StringDecryptor.decrypt("");
    public static final String PLATFORM_KS = StringDecryptor.decrypt("");
    public static final String PLATFORM_BD = StringDecryptor.decrypt("");
    public static final String PLATFORM_JUHE = StringDecryptor.decrypt("");
    public static final String PLATFORM_YKY = StringDecryptor.decrypt("");

    public static final int LOW_PRICE = 1;

    //扩展key
    public static final String EXT_PARAM_GAME_TYPE = StringDecryptor.decrypt("");
    public static final String EXT_PARAM_VIVO_STYLE = StringDecryptor.decrypt("");
    public static final String EXT_PARAM_DIALOG_STYLE = StringDecryptor.decrypt("");
    public static final String EXT_PARAM_EXCEPT = StringDecryptor.decrypt("");
    public static final String EXT_PARAM_PAGE_NUM = StringDecryptor.decrypt("");
    public static final String EXT_PARAM_IDX = StringDecryptor.decrypt("");
}
