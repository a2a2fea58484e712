/*
 * Collects every server and page address the app uses as public static final strings. Each one
 * joins a host or page field of AppSdkInitializer with a fixed path or query string. The values
 * are computed once, when ApiUrls is first initialized, so the AppSdkInitializer fields must
 * already hold their final values by then; later changes to them are not seen here. Page entries
 * either pass a page through unchanged or append flags after '?'. Service entries append a path
 * starting with '/', so a host ending in '/' would produce a double slash.
 */
package com.soldetec.business;

import com.soldetec.business.app.host.AppSdkInitializer;

/**
 * 所有接口url地址
 */
public class ApiUrls {

    //<--------------------------------网页，页面路径 仅做HOST定义-------------------------->


    public static final String noSlideFullscreenUrl             = AppSdkInitializer.noSlideFullscreenPage+"?forbidSlide=1&isfullscreen=1&isstatusbar=1";
    /**
     * Appends the flags directly after '?', so a fullscreenPage value P gives
     * P?isfullscreen=1&isstatusbar=1. The page field must not already hold a query string, or the
     * result would contain two '?'.
     */
    public static final String fullscreenUrl                    = AppSdkInitializer.fullscreenPage+"?isfullscreen=1&isstatusbar=1";
    /**
     * Carries the same three flags as noSlideFullscreenUrl, but in a different order and on a
     * different page field. The two strings therefore differ even when both page fields hold the
     * same value.
     */
    public static final String fullscreenNoSlideUrl             = AppSdkInitializer.fullscreenNoSlidePage+"?isfullscreen=1&isstatusbar=1&forbidSlide=1";

    /**
     * This entry and the four after it use their page unchanged, with no query string. A caller
     * adding parameters to any of them must start with '?', not '&'.
     */
    public static final String dashboardUrl                     = AppSdkInitializer.dashboardPage;
    public static final String helpUrl                          = AppSdkInitializer.helpPage;
    public static final String agreementUrl                     = AppSdkInitializer.agreementPage;
    public static final String privacyUrl                       = AppSdkInitializer.privacyPage;
    /**
     * Last of the five pass-through pages; it equals the aboutPage value as it was when ApiUrls
     * was initialized.
     */
    public static final String aboutUrl                         = AppSdkInitializer.aboutPage;
    /**
     * Built like fullscreenNoSlideUrl, with isfullscreen=1, isstatusbar=1 and forbidSlide=1 in
     * that order, but on the promo page field. A change to one of these two pages does not affect
     * the other.
     */
    public static final String promoUrl                         = AppSdkInitializer.promoPage+"?isfullscreen=1&isstatusbar=1&forbidSlide=1";
    /**
     * Unlike the other pages, it sends isstatusbar=2 and adds touming and hidestatusbar, which no
     * other entry here uses.
     */
    public static final String transparentStatusUrl             = AppSdkInitializer.transparentStatusPage+"?isfullscreen=1&isstatusbar=2&touming=0&hidestatusbar=2";
    /**
     * Starts with the same isfullscreen=1 and isstatusbar=1 pair as fullscreenUrl and adds
     * h5loadfinish=1; no other entry carries that flag.
     */
    public static final String h5LoadFinishUrl                  = AppSdkInitializer.h5LoadFinishPage+"?isfullscreen=1&isstatusbar=1&h5loadfinish=1";
    /**
     * Extends the three-flag set of fullscreenNoSlideUrl with hidenavbar=1, giving four flags; it
     * is the only entry with that flag.
     */
    public static final String hideNavbarUrl                    = AppSdkInitializer.hideNavbarPage+"?isfullscreen=1&isstatusbar=1&forbidSlide=1&hidenavbar=1";


    //<--------------------------------自动登录-------------------------->

    /**
     * 发送验证码
     */
    public static final String sendSmsUrl                       = AppSdkInitializer.loginHost+"/login/send_sms/sendmessage";

    /**
     * 验证码登录
     */
    public static final String loginWithSmsUrl                  = AppSdkInitializer.loginHost+"/login/main_login/loginwithmessage";

    /**
     * 静默登录接口
     */
    public static final String loginWithTokenUrl                = AppSdkInitializer.loginHost+"/login/main_login/loginwithtoken";

    /**
     * 试玩登录
     */
    public static final String visitorLoginUrl                  = AppSdkInitializer.loginHost+"/login/visitor_login/login";

    /**
     * 检查登录账号是否存在
     */
    public static final String loginNameExistsUrl               = AppSdkInitializer.loginHost+"/login/visitor_login/loginname_usertype_is_exist";

    /**
     * 第三方账号登录
     */
    public static final String loginWithOtherAccountUrl         = AppSdkInitializer.loginHost+"/login/main_login/loginwithotheraccount";


    /**
     * 绑定第三方账号
     */
    public static final String bindOtherAccountUrl              = AppSdkInitializer.loginHost+"/login/account_api/bind_other";

    /**
     * 绑定手机号
     */
    public static final String bindMobileUrl                    = AppSdkInitializer.loginHost+"/login/account_api/bind_mobile";
    /**
     * 绑定校验
     */
    public static final String bindCheckUrl                     = AppSdkInitializer.loginHost+"/login/main_login/bind_check";

    /**
     * 更新 用户信息
     */
    public static final String updateBaseInfoUrl                = AppSdkInitializer.loginHost+"/login/account_api/update_base_info";

    //<--------------------------------赚钱-------------------------->

    /**
     * 步数同步
     */
    public static final String stepSyncUrl                      = AppSdkInitializer.stepHost+"/syncstep/index";
    /**
     * Same /syncstep/index path as stepSyncUrl but on stepAltHost; which of the two gets called is
     * decided by the caller.
     */
    public static final String stepSyncAltUrl                   = AppSdkInitializer.stepAltHost+"/syncstep/index";

    /**
     * Shares stepHost with the sync, offline coin, step add, goal step and bubble endpoints, so
     * all of them follow that one host field. Only this entry uses the /award path.
     */
    public static final String awardUrl                         = AppSdkInitializer.stepHost+"/award/index";

    /**
     * Only entry built on supHost.
     */
    public static final String supIndexUrl                      = AppSdkInitializer.supHost+"/sup/index/index";

    /**
     * 领取离线金币
     */
    public static final String offlineCoinUrl                   = AppSdkInitializer.stepHost+"/syncstep/get_offline_coin";

    /**
     * Only entry on pubToolHost; its path segments use camel case, unlike most paths here.
     */
    public static final String positionUrl                      = AppSdkInitializer.pubToolHost+"/pubTool/getPos";

    /**
     * 新人专属信息
     */
    public static final String newsPersonUrl                    = AppSdkInitializer.newUserHost+"/index_popup/news_person";

    /**
     * 领取新人专属优惠
     */
    public static final String freshRewardUrl                    = AppSdkInitializer.newUserHost+"/get_reward/getFreshReward";

    /**
     * 专属奖励次数
     */
    public static final String rewardNumUrl                    = AppSdkInitializer.newUserHost+"/get_num/getRewardNum";

    /**
     * 添加步数
     */
    public static final String stepAddUrl                       = AppSdkInitializer.stepHost+"/syncstep/step_add";

    /**
     * 现金提现
     */
    public static final String newWithdrawalUrl                 = AppSdkInitializer.cashHost+"/cash/new_withdrawal";

    /**
     * bonusHost also serves userStatusUrl, so both follow the same host field.
     */
    public static final String bonusSelectUrl                   = AppSdkInitializer.bonusHost+"/select_bonus/index";

    /**
     * 现金提现可选金额
     */
    public static final String availableOptionUrl               = AppSdkInitializer.cashHost+"/cash/available_option";

    //<--------------------------------系统-------------------------->


    /**
     * 系统更新
     */
    public static final String androidUpdateUrl                 = AppSdkInitializer.updateHost+"/androidupdate/android";


    /**
     * 轮询配置
     */
    public static final String pollingConfigUrl                 = AppSdkInitializer.appControlHost+"/app-control/polling.config";

    /**
     * Socket 状态
     */
    public static final String socketStateUrl                   = AppSdkInitializer.statisticsHost+"/appstatistics/socketstate";

    //<--------------------------------任务-------------------------->

    /**
     * 皮肤
     */
    public static final String styleUrl                         = AppSdkInitializer.styleHost+"/get_style/index";
    /**
     * 新皮肤
     */
    public static final String styleV2Url                       = AppSdkInitializer.styleHost+"/stylev2/index";

    /**
     * Joins the same host and path as taskNotifyAltUrl, so the two strings are equal.
     * notifyTaskUrl differs only in its first path segment.
     */
    public static final String taskNotifyUrl                    = AppSdkInitializer.taskHost+"/task/task_notify";

    /**
     * 步数设置
     */
    public static final String goalStepGetUrl                   = AppSdkInitializer.stepHost+"/syncstep/get_goal_step";
    /**
     * Pairs with goalStepGetUrl on the same host; only the last path segment differs.
     */
    public static final String goalStepUpdateUrl                = AppSdkInitializer.stepHost+"/syncstep/update_goal_step";

    //<--------------------------------推送-------------------------->


    /**
     * 上传push日志
     */
    public static final String pushLogUrl                       = AppSdkInitializer.publicLogsHost+"/apppubliclogs/push";

    //<--------------------------------公告-------------------------->


    public static final String noticeUrl                        = AppSdkInitializer.noticeHost+"/notice/index";


    /**
     * 任务主页
     * */
    public static final String indexUrl                         = AppSdkInitializer.taskHost+"/index/index";
    /**
     * 领取奖励
     * */
    public static final String taskRewardUrl                    = AppSdkInitializer.taskHost+"/reward/getTaskReward";

    /**
     * 签到主页
     * */
    public static final String signIndexUrl                     = AppSdkInitializer.taskHost+"/sign/index";
    /**
     * 签到
     * */
    public static final String signUrl                          = AppSdkInitializer.taskHost+"/sign/sign";

    /**
     * 签到主页状态
     */
    public static final String signInStatusUrl                  = AppSdkInitializer.taskCenterHost+"/hztaskcenter/api/getsignin/v1";
    /**
     * 签到
     */
    public static final String signInUrl                        = AppSdkInitializer.taskCenterHost+"/hztaskcenter/api/signin/v1";
    /**
     * 连续签到信息
     */
    public static final String signInHistoryUrl                 = AppSdkInitializer.taskCenterHost+"/hztaskcenter/api/getsigninhistory/v1";
    /**
     * 全部签到奖励
     */
    public static final String signInRewardAllUrl               = AppSdkInitializer.taskCenterHost+"/hztaskcenter/api/getsignrewardall/v1";



    /**
     * 泡泡
     * */
    public static final String activityBubbleUrl                = AppSdkInitializer.stepHost+"/activity_bubble/index";
    /**
     * 账号申诉
     * */
    public static final String accountAppealUrl                 = AppSdkInitializer.loginHost+"/login/main_login/account_appeal";


    /**
     * 获取用户账号状态
     */
    public static final String userStatusUrl                     = AppSdkInitializer.bonusHost+"/user_status/index";

    /**
     * 任务通知
     */
    public static final String taskNotifyAltUrl                 = AppSdkInitializer.taskHost+"/task/task_notify";
    /**
     * 任务通知
     */
    public static final String notifyTaskUrl                    = AppSdkInitializer.taskHost+"/notify/task_notify";

    /**
     * 获取任务状态
     */
    public static final String taskStatusUrl                    = AppSdkInitializer.taskHost+"/task/get_task_status";

    /**
     * 上报推送clientid
     */
    public static final String clientIdReportUrl                = AppSdkInitializer.taskHost+"/clientid_report/index";



    //<--------------------------------本地推送-------------------------->

    /**
     * 获取本地推送列表
     */
    public static final String localPushListUrl                  = AppSdkInitializer.activityHost+"/local_push/pushList";

    //<--------------------------------活动信息-------------------------->

    /**
     * 首页浮窗接口
     */
    public static final String homeFloatUrl                      = AppSdkInitializer.homeHost+"/home/float";

    /**
     * Shares homeHost and the /home prefix with homeFloatUrl.
     */
    public static final String homeBannerUrl                      = AppSdkInitializer.homeHost+"/home/banner";

    //****************************running-center**********************************

    public static final String timesAwardUrl                      = AppSdkInitializer.runningCenterHost + "/timesaward/index";

    /**
     * Same /timesaward prefix on runningCenterHost as timesAwardUrl. Like the float and bubble red
     * bag coin endpoints, it ends in get_coin.
     */
    public static final String timesAwardCoinUrl                  = AppSdkInitializer.runningCenterHost + "/timesaward/get_coin";


    //****************************red_bag**********************************

    /**
     * 主页浮窗接口
     */
    public static final String floatRedbagUrl                      = AppSdkInitializer.runningCenterHost + "/float_redbag/float_redbag/index";

    /**
     * 点击浮窗红包领金币
     */
    public static final String floatRedbagCoinUrl                      = AppSdkInitializer.runningCenterHost + "/float_redbag/float_redbag/get_coin";


    //**************************KsVideo*************************************

    public static final String ksVideoConfUrl                       = AppSdkInitializer.activityHost+"/ks_video/index/conf";

    /**
     * The ks_video entries all sit on activityHost under /ks_video/index/ and differ only in the
     * last segment.
     */
    public static final String ksVideoSendBonusUrl                  = AppSdkInitializer.activityHost+"/ks_video/index/send_bonus";

    /**
     * 快手视频 双倍领取金币
     */
    public static final String ksVideoDoubleBonusUrl                = AppSdkInitializer.activityHost+"/ks_video/index/double_bonus";

    /**
     * Last of the four /ks_video/index/ endpoints.
     */
    public static final String ksVideoTodayBonusUrl                 = AppSdkInitializer.activityHost+"/ks_video/index/today_bonus";


    //**************************  bubble_redbag **************************

    /**
     * 首页泡泡配置
     */
    public static final String bubbleRedbagUrl                      = AppSdkInitializer.runningCenterHost+"/bubble_redbag/bubble_redbag/index";

    /**
     * 获取泡泡红包数量（ 相当于领取金币）
     */
    public static final String bubbleRedbagCoinUrl                      = AppSdkInitializer.runningCenterHost+"/bubble_redbag/bubble_redbag/get_coin";


    //**************************  group_redbag **************************

    //获取红包列表
    public static final String groupRedbagListUrl                      = AppSdkInitializer.activityHost+"/group_redbag/index/get_redbag_list";

    //打开红包
    public static final String groupRedbagOpenUrl                      = AppSdkInitializer.activityHost+"/group_redbag/index/open";

}
