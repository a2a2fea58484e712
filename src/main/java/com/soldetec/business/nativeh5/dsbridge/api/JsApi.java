/*
 * Exposes native app functions to the H5 pages in a WebView through dsbridge-style JavaScript
 * interface methods. Each method takes the page's request as a JSONObject whose "params" object
 * carries the arguments. Methods ending in Sync hand a JSONObject, or nothing, straight back to
 * the page. Methods ending in Async answer through the CompletionHandler: once, several times, or
 * not at all, depending on the method. The work is passed on to singleton managers, numbered
 * AccountEventDispatcher events and navigation helpers, and the class itself keeps only the host
 * Activity and a page id the page can set.
 */
package com.soldetec.business.nativeh5.dsbridge.api;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.common.storage.cache.CacheManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.permission.PermissionChecker;
import com.soldetec.business.permission.PermissionManager;
import com.soldetec.business.permission.PermissionCallback;
import com.soldetec.business.login.callback.LoginCallback;
import com.soldetec.business.login.bean.LoginResponseInfo;
import com.soldetec.business.login.request.BaseLoginRequest;
import com.soldetec.business.login.launch.MobileBindManager;
import com.soldetec.business.login.launch.WeChatAuth;
import com.soldetec.business.login.view.activity.KljbLoginActivity;
import com.soldetec.business.main.navigation.NewUserRewardManager;
import com.soldetec.business.nativeh5.download.AppInstallManager;
import com.soldetec.business.nativeh5.bridge.HttpBridgeHandler;
import com.soldetec.business.nativeh5.bridge.ImageSaver;
import com.soldetec.business.nativeh5.bridge.InstalledPackageChecker;
import com.soldetec.business.nativeh5.bridge.StatisticsReporter;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.nativeh5.helper.MiniProgramLauncher;
import com.soldetec.business.nativeh5.model.AppDownloadInfo;
import com.soldetec.business.polling.PollingData;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.report.SocketStateReporter;
import com.soldetec.business.utils.ConnectionUtils;
import com.soldetec.business.utils.NotificationUtils;
import com.soldetec.business.walk.api.StepSharePicHandler;
import com.soldetec.business.walk.api.WalkShareHelper;
import com.soldetec.business.walk.manager.CipherManager;
import com.soldetec.business.walk.manager.StepManager;
import com.soldetec.business.walk.reward.RewardDialogHelper;
import com.soldetec.business.location.LocationManager2;
import com.soldetec.business.parser.NewsParser;
import com.soldetec.common.calendar.CalendarReminders;
import com.soldetec.common.calendar.DialogCallbackHolder;
import com.soldetec.common.font.TaskCompletionManager;
import com.soldetec.common.view.widget.NewUserRewardView;
import com.soldetec.common.view.widget.dialog.CommonBottomDialog;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.JsonUtils;
import com.soldetec.lib.common.util.StatusBarUtils;
import com.soldetec.lib.common.util.ClipboardUtils;
import com.stone.download.Crypto;
import com.stone.download.callback.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {
    /**
     * Page id reported by the H5 page. It is written only by userPagePathAsync and read through
     * getPageId, so it stays null until the page calls that method.
     */
    private String mStrPageId;
    /**
     * Host Activity given to the constructor. It is the context for navigation, dialogs,
     * permission requests and finish(), and is dereferenced without a null check, so the
     * constructor needs a live Activity.
     */
    private Activity mActivity;

    /**
     * Returns the last value stored by userPagePathAsync, or null if the page never sent one.
     */
    public String getPageId() {
        return mStrPageId;
    }

    /**
     * Activity.isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so the version check keeps
     * the call off older devices, where only isFinishing() decides. openDialogAsync and the
     * permission-denied dialog use this to avoid showing a window on a dead Activity.
     */
    private boolean isDestroy() {
        return mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }


    public JsApi(Activity activity) {
        mActivity = activity;
    }

    /**
     * h5换取原生票据信息
     *
     * @return
     */
    @JavascriptInterface
    public JSONObject getInfoSync(JSONObject member) {
        // Builds one snapshot of account, location, step and notification state for the page.
        // Every put runs inside one try block, so if a getter throws partway through, the page
        // still gets the object with the fields added before the failure. Login state and push
        // status go out as the strings "1" or "0", while istourists and isAccountBindWx stay
        // booleans.
        JSONObject object = new JSONObject();
        try {

            AccountManager accountManager = AccountManager.getInstance(mActivity);
            object.put("nick", accountManager.getNickname());
            object.put("image", accountManager.getAvatarUrl());
            object.put("istourists", AppConfig.isTourist());
            object.put("", AppConfig.getLoginId());
            object.put("isLogin", AppConfig.isLoggedIn() ? "1" : "0");
            object.put("", AppConfig.getChannel());
            object.put("position", AppConfig.getPosition());
            object.put("city", AppConfig.getCity());
            object.put("country", AppConfig.getCountry());
            object.put("inviteCode", accountManager.getInviteCode());
            // Current step count as StepManager reports it at the moment of the call. The value is
            // not cached here, so two calls can differ.
            object.put("step", StepManager.getInstance().getAndStep());
            // "1" when the system reports notifications enabled for this app, otherwise "0".
            object.put("pushStatus", NotificationUtils.isNotificationEnabled(mActivity) ? "1" : "0");
            object.put("isAccountBindWx", accountManager.hasWechatLogin());
            object.put("verifyCode", PollingSwitch.isVerifyCodeEnabled() ? "1" : "0");
            object.put("appsubid", AppConfig.getAppSubId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    @JavascriptInterface
    public JSONObject getBarHeightSync(JSONObject member) {
        JSONObject object = new JSONObject();
        try {
            // Height read from the application context, not mActivity, so it does not depend on
            // the hosting window.
            object.put("height", StatusBarUtils.getBarHeight(AppGlobals.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取app下载状态
     *
     * @param member
     * @return
     */
    @JavascriptInterface
    public JSONObject appDownloadStatusSync(JSONObject member) {
        JSONObject object = new JSONObject();
        try {
            // If "params" is absent, optJSONObject returns null and the next line throws a
            // NullPointerException. The catch block swallows it and the page gets an empty object.
            JSONObject params = member.optJSONObject("params");
            JSONArray array = params.optJSONArray("package_list_and");
            // When package_list_and is missing or empty, no "data" key is added and the page
            // receives {}. Otherwise every array entry, in order, is passed to AppInstallManager
            // as a package name.
            if (array != null && array.length() > 0) {
                List<String> packages = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    packages.add(array.optString(i));
                }
                object.put("data", AppInstallManager.getInstance().getInstallStatus(packages));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取key对应的缓存
     *
     * @param member
     * @return
     */
    @JavascriptInterface
    public JSONObject getCacheSync(JSONObject member) {
        JSONObject object = new JSONObject();
        try {
            JSONObject params = member.optJSONObject("params");
            // A missing "key" reads as an empty string, which then takes part in the account
            // suffix rule below.
            String key = params.optString("key");
            //未传bindAccid且已登录时，key拼接账号id
            if ("".equals(params.optString("bindAccid")) && AppConfig.isLoggedIn()) {
                key += AppConfig.getAccountId();
            }
            // An absent entry comes back as an empty string under "result", never as a missing
            // key.
            object.put("result", CacheManager.getInstance().get(key, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 设置key对应的缓存
     *
     * @param member
     */
    @JavascriptInterface
    public void setCacheSync(JSONObject member) {
        try {
            JSONObject params = member.optJSONObject("params");
            // The suffix rule here has to match getCacheSync exactly, or values written while
            // logged in would be read back under a different key. Change both methods together.
            String key = params.optString("key");
            String value = params.optString("value");
            // Login is checked at write time, so a value stored while logged out is saved under
            // the bare key and becomes unreachable through getCacheSync after login unless
            // bindAccid is sent.
            if ("".equals(params.optString("bindAccid")) && AppConfig.isLoggedIn()) {
                key += AppConfig.getAccountId();
            }
            CacheManager.getInstance().put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前状态
     *
     * @param member
     * @return
     */
    @JavascriptInterface
    public JSONObject getNetworkStatusSync(JSONObject member) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", AppConfig.getNetworkStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * h5同步结果，更新原生状态
     *
     * @param member
     */
    @JavascriptInterface
    public void syncAnswerSync(JSONObject member) {
        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            // A missing or non-numeric answerType reads as 0. Only positive values are forwarded
            // as event 92 with the type as payload; zero and negatives are ignored.
            int answerType = params.optInt("answerType", 0);
            if (answerType > 0) {
                AccountEventDispatcher.getInstance().dispatch(92, answerType);
            }
        }
    }

    /**
     * 跳转登录
     *
     * @param member
     */
    @JavascriptInterface
    public void goToViewLoginSync(JSONObject member) {
        // The login screen is started on top of the H5 Activity, which stays in the back stack.
        KljbLoginActivity.start(mActivity);
    }

    /**
     * 邀请成功
     *
     * @param member
     */
    @JavascriptInterface
    public void inviteStatusUpdateSync(JSONObject member) {
        // Stored on the account singleton for the current user; no value from the page is read.
        AccountManager.getInstance(mActivity).setInvited(true);
    }

    /**
     * h5加载完成，可以开始显示界面了
     *
     * @param member
     */
    @JavascriptInterface
    public void h5LoadFinishSync(JSONObject member) {
        AccountEventDispatcher.getInstance().dispatch(79);
    }

    /**
     * h5触发原生开始loading
     *
     * @param member
     */
    @JavascriptInterface
    public void startLoadingSync(JSONObject member) {
        AccountEventDispatcher.getInstance().dispatch(78);
    }

    /**
     * 提现成功回调
     *
     * @param member
     */
    @JavascriptInterface
    public void withdrawSuccessSync(JSONObject member) {
        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            String type = params.optString("type");
            // TextUtils.equals tolerates null, and only the exact string "1" marks a withdrawal.
            // Any other type is ignored silently.
            if (TextUtils.equals("1", type)) {
                NewUserRewardView.markWithdrawSuccess();
            }
        }
    }

    /**
     * 获取新人奖励倒计时
     *
     * @param member
     * @return
     */
    @JavascriptInterface
    public JSONObject getNewUserRewardCountDownTimeSync(JSONObject member) {
        JSONObject object = new JSONObject();
        try {
            // Remaining time as NewUserRewardView currently holds it; the page has to poll again
            // to get fresh values.
            object.put("remainTime", NewUserRewardView.getCurrentRemainTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * h5返回按键
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void goBackAsync(JSONObject member, CompletionHandler completionHandler) {
        // Closes the host Activity without calling completionHandler, so the page's promise is
        // never answered.
        mActivity.finish();
    }

    /**
     * h5打开新的页面
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void openNewWebViewAsync(JSONObject member, CompletionHandler completionHandler) {
        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            // Page fields are renamed into the bundle keys H5Navigator reads: url to "url",
            // barColor to "title_bar_bg", back to "title_bar_back". A missing back flag reads as
            // false, and a missing url still launches the page with an empty url.
            Bundle bundle = new Bundle();
            bundle.putString("url", params.optString("url"));
            bundle.putString("title_bar_bg", params.optString("barColor"));
            bundle.putBoolean("title_bar_back", params.optBoolean("back"));
            H5Navigator.startH5Activity(mActivity, bundle);
        }
    }

    /**
     * 请求
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void nativeRequestAsync(JSONObject member, CompletionHandler completionHandler) {
        // The whole request, not just params, goes to HttpBridgeHandler along with the handler,
        // which is then responsible for replying to the page.
        HttpBridgeHandler.httpRequest(member, completionHandler);
    }

    /**
     * 上报前端socket异常
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void uploadErrorLogAsync(JSONObject member, CompletionHandler completionHandler) {
        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            // All three fields are passed even when empty, and no reply is sent to the page.
            SocketStateReporter.reportSocketState(params.optString("socketype"), params.optString("errorInterfaceUrl"), params.optString("errormsg"));
        }
    }

    /**
     * 分享步数截图
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void shareWalkPictureAsync(JSONObject member, CompletionHandler completionHandler) {
        // StepSharePicHandler receives the raw request and the handler and is left to read the
        // params and answer.
        new StepSharePicHandler(member, mActivity, completionHandler).share();
    }

    /**
     * 获取步数信息异步
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void getPedometerInfoAsync(JSONObject member, CompletionHandler completionHandler) {
        // Unlike stepAsync, this asks StepManager for step data immediately, with no location
        // request first, through handleBridgeCall rather than handleBridgeRequest.
        StepManager.getInstance().handleBridgeCall(mActivity, completionHandler);
    }

    /**
     * 上报h5活动日志
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void uploadActivityLogAsync(JSONObject member, CompletionHandler completionHandler) {
        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            String actentryid = params.optString("actentryid");
            String actid = params.optString("actid");
            String materialid = params.optString("materialid");
            String type = params.optString("type");
            String acttype = params.optString("acttype");
            // The arguments are not in reading order: acttype goes second, before actid, and an
            // empty string fills the fourth slot. Keep this order when changing the call, since
            // the reporter reads them by position.
            ActivityReporter.reportActivity(actentryid, acttype, actid, "", materialid, type);
        }
    }

    /**
     * 展示toast
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void toastAsync(JSONObject member, CompletionHandler completionHandler) {
        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            String msg = params.optString("msg");
            // A missing or empty msg shows nothing. No reply is sent in either case.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }
        }
    }

    /**
     * 复制
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void copyAsync(JSONObject member, CompletionHandler completionHandler) {
        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            String text = params.optString("text");
            // The text is copied even when empty, while the confirmation toast appears only when
            // the page supplies a non-empty msg.
            ClipboardUtils.copyText(mActivity, text);
            String msg = params.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }
        }
    }

    /**
     * 微信授权
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void wxAuthorizeAsync(JSONObject member, CompletionHandler completionHandler) {
        // The page is answered only on success, with the nickname, avatar URL, openId and unionID
        // under the keys name, icon, openId and unionID. onError is empty, so a failed or
        // cancelled authorization leaves the page's call without a reply.
        WeChatAuth.getInstance().requestAuth(new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                JSONObject object = new JSONObject();
                try {
                    object.put("name", loginInfo.getNickname());
                    object.put("icon", loginInfo.getFigureurl());
                    object.put("openId", loginInfo.getOpenId());
                    object.put("unionID", loginInfo.getUnionid());
                    completionHandler.complete(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, int subCode, String message) {
            }
        });
    }

    /**
     * 跳转到微信小程序
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void openLiteAppAsync(JSONObject member, CompletionHandler completionHandler) {
        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            // Both values default to empty strings and are passed on unchanged; the launch result
            // is reported through relationSmallProgram.
            String path = params.optString("path");
            String originalId = params.optString("originalId");
            relationSmallProgram(completionHandler, path, originalId);
        }
    }

    /**
     * 跳转到其他app
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void toOpenAppAsync(JSONObject member, CompletionHandler completionHandler) {
        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            String url = params.optString("url");
            String pkgname = params.optString("pkgName");
            String needAwakeLog = params.optString("needAwakeLog");
            boolean isOpenSuccess;
            if (!TextUtils.isEmpty(url)) {
                isOpenSuccess = H5Navigator.openUrlInBrowser(mActivity, url);
            } else {
                isOpenSuccess = H5Navigator.openAppPackage(mActivity, pkgname);
            }
            if (isOpenSuccess) {
                // When needAwakeLog is "1", a successful open sends no reply, so the page must not
                // wait for completion in that mode. A failed open always calls faile.
                if (!"1".equals(needAwakeLog)) {
                    completionHandler.complete();
                }
            } else {
                completionHandler.faile("");
            }
        }
    }

    //跳转小程序，回调是否成功
    private void relationSmallProgram(CompletionHandler completionHandler, String path, String originalId) {
        // Reports the launch outcome as the number 1 for success or 0 for failure rather than as a
        // boolean, and always replies exactly once.
        completionHandler.complete(MiniProgramLauncher.launchMiniProgram(mActivity, path, originalId) ? 1 : 0);
    }


    /**
     * 保存页面id
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void userPagePathAsync(JSONObject member, CompletionHandler completionHandler) {
        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            // Overwrites the stored page id whenever params is present, even with an empty value.
            // A request without params leaves the previous id in place.
            mStrPageId = params.optString("");
        }
    }

    /**
     * 绑定手机号
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void goBindMobileAsync(JSONObject member, CompletionHandler completionHandler) {
        // The same Activity is used both to get the manager instance and as the screen the bind
        // flow starts from. No reply goes to the page.
        MobileBindManager.getInstance(mActivity).bindMobile(mActivity);
    }

    /**
     * 触发弹窗
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void openDialogAsync(JSONObject member, CompletionHandler completionHandler) {
        // Returns with no reply when the Activity is finishing or destroyed, because every branch
        // below shows UI bound to it.
        if (isDestroy()) {
            return;
        }

        JSONObject params = member.optJSONObject("params");
        if (params != null) {
            String type = params.optString("type");
            // The page's string type is first mapped to an internal action: "1" becomes 0, "2"
            // becomes 1, "3" becomes 2. Any other value, including a missing type, stays -1,
            // matches no case below, and so does nothing and sends no reply.
            int actionType = -1;
            switch (type) {
                case "1":
                    actionType = 0;
                    break;
                case "2":
                    actionType = 1;
                    break;
                case "3":
                    actionType = 2;
                    break;
                default:
                    break;
            }

            switch (actionType) {
                case 0:
                    //新人福利提现弹窗
                    NewUserRewardManager.getInstance().showRewardAd(mActivity, 3, completionHandler);
                    break;
                case 1:
                    //日历提醒弹窗(权限)
                    CalendarReminders.requestPermission(mActivity, new DialogCallbackHolder.PermissionCallback() {
                        @Override
                        public void success() {
                            CalendarReminders.addReminder(new CalendarReminders.ReminderCallback() {
                                @Override
                                public void success() {
                                    completionHandler.complete();
                                }
                            });
                        }

                        @Override
                        public void error() {
                            completionHandler.faile("");
                        }
                    });
                    break;
                case 2:
                    // A missing gold reads as 0. No reply is sent; the dialog helper receives only
                    // the Activity and the two numbers.
                    int rewardgold = params.optInt("gold");
                    int verifyCodeStatus = params.optInt("");
                    RewardDialogHelper.createRewardDialog(mActivity, rewardgold, verifyCodeStatus);
                    break;
            }
        }
    }


    /**
     * h5登录结果同步到原生
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void setUserInfoAsync(JSONObject member, CompletionHandler completionHandler) {
        try {
            // getJSONObject throws instead of returning null when params is missing, so that case
            // ends in the catch block with no reply rather than at the null check.
            JSONObject params = member.getJSONObject("params");
            if (params != null) {
                String userinfos = params.optString("userinfos");
                if (!TextUtils.isEmpty(userinfos)) {
                    // userinfos is a JSON string holding a login response. It is applied only when
                    // it parses and its code is "0"; otherwise nothing happens and the page gets
                    // no reply.
                    LoginResponseInfo loginResponseInfo = JsonUtils.fromJson(userinfos, LoginResponseInfo.class);
                    if (loginResponseInfo != null && "0".equals(loginResponseInfo.getCode())) {
                        LoginSource loginSource = new LoginSource();
                        int type = params.optInt("type");
                        // Example: type 1 sets source 12 and type 2 sets source 16. Any other type
                        // leaves LoginSource as constructed, while the raw type is still passed to
                        // applyLoginResult.
                        switch (type) {
                            case 1:
                                loginSource.setSource(12);
                                break;
                            case 2:
                                loginSource.setSource(16);
                                break;
                        }
                        BaseLoginRequest baseLoginRequest = new BaseLoginRequest();
                        // The login result is applied before completion, so when the page hears
                        // back, native login state has already been updated.
                        baseLoginRequest.applyLoginResult(mActivity, loginResponseInfo, type, loginSource);
                        completionHandler.complete();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 切换到app页面
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void changeToAppPageAsync(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.getJSONObject("params");
            if (params != null) {
                // Only types 1, 4 and 6 switch tabs; any other value, or a missing type read as 0,
                // is ignored. No reply is sent either way.
                int pageType = params.optInt("type");
                switch (pageType) {
                    case 1:
                        H5Navigator.switchToWalkTab(mActivity);
                        break;
                    case 4:
                        H5Navigator.switchToMineTab(mActivity);
                        break;
                    case 6:
                        H5Navigator.switchToActivityTab(mActivity);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取轮询配置数据
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void getPollingDataAsync(JSONObject member, CompletionHandler completionHandler) {
        // Replies immediately with whatever the static PollingData.data holds at call time, so the
        // page sees stale or empty data until polling has filled it.
        completionHandler.complete(PollingData.data);
    }


    /**
     * 获取金币钱数信息
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void accountGoldInfoAsync(JSONObject member, CompletionHandler completionHandler) {
        AdConfigManager.getInstance().requestGoldInfo(new AdConfigManager.GoldInfoCallback() {
            @Override
            public void success(double money, int gold) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Both values go out as strings. Example: money 1.5 and gold 300 reply
                    // {"money":"1.5","gold":"300"}. Only the success callback exists here, so the
                    // page is answered only when the gold request succeeds.
                    jsonObject.put("money", String.valueOf(money));
                    jsonObject.put("gold", String.valueOf(gold));
                    completionHandler.complete(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 定位后获取步数信息
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void stepAsync(JSONObject member, CompletionHandler completionHandler) {
        // Step data is fetched only after a location attempt. A failed location replies with faile
        // and never reaches StepManager.
        LocationManager2.getInstance().requestLocation(new LocationManager2.LocationCallback() {
            // Per-request flag. Once gpsIsChange has served the request, a later success does not
            // call StepManager again. If success comes first and gpsIsChange follows, both run,
            // and the handler can be given two results.
            boolean isChange = false;

            @Override
            public void success() {
                if (!isChange) {
                    StepManager.getInstance().handleBridgeRequest(mActivity, completionHandler);
                }
            }

            @Override
            public void faile() {
                completionHandler.faile("");
            }

            @Override
            public void gpsIsChange() {
                isChange = true;
                StepManager.getInstance().handleBridgeRequest(mActivity,completionHandler);
            }
        });
    }

    /**
     * 审核完成
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void checkCompleteAsync(JSONObject member, CompletionHandler completionHandler) {
        // No params are read and no reply is sent; the dispatched event is the only effect.
        AccountEventDispatcher.getInstance().dispatch(37);
    }

    @JavascriptInterface
    public void dotStatisticsAsync(JSONObject member, CompletionHandler completionHandler) {
    }

    /**
     * 退出登陆
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void userLogOffAsync(JSONObject member, CompletionHandler completionHandler) {
        // The tab switches before logout, so the Mine tab is already current when account state is
        // cleared. The toast confirms the logout and no reply goes to the page.
        H5Navigator.switchToMineTab(mActivity);
        AccountManager.getInstance(mActivity).logout();
        ToastUtils.show(R.string.account_cancellation_success);

    }

    @JavascriptInterface
    public void downloadAppAsync(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.optJSONObject("params");
            // A missing params throws a NullPointerException here, which is caught. Missing url or
            // pkg reach AppInstallManager as empty strings. Progress is not reported to the page.
            String url = params.optString("url");
            String pkg = params.optString("pkg");
            AppDownloadInfo info = new AppDownloadInfo();
            info.setUrl(url);
            info.setPackageName(pkg);
            AppInstallManager.getInstance().startDownload(mActivity, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toGetAppInstallStatusAsync(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.optJSONObject("params");
            // Whatever InstalledPackageChecker builds from params, even a null params, is sent
            // back as the reply.
            completionHandler.complete(new InstalledPackageChecker().checkPackages(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getAppStatusV2Async(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.optJSONObject("params");
            if (params != null) {
                String package_name = params.optString("package_name");
                String url = params.optString("url");
                String status = "";
                String apkPath = "";
                // An installed package replies with an empty apkPath. Otherwise the url is passed
                // through CipherManager.decrypt and the result goes back as apkPath.
                if (!ConnectionUtils.isPackageInstalled(mActivity, package_name)) {
                    apkPath = CipherManager.getInstance().decrypt(url);
                    if (!TextUtils.isEmpty(apkPath)) {
                        status = "";
                    }
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", status);
                jsonObject.put("apkPath", apkPath);
                completionHandler.complete(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void downloadAppV2Async(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.optJSONObject("params");
            if (params != null) {
                String url = params.optString("url");
                String package_name = params.optString("package_name");
                // This callback can answer the page many times for one call, so the page must
                // treat each reply as a status update. The int callback sends status "1" with the
                // number under the key "progerss", which the page must read by that exact
                // spelling. The others send "2", "4", "5" or "6".
                Crypto.download(url, package_name, new DownloadCallback() {
                    @Override
                    public void onPC(int progress) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("status", "1");
                            jsonObject.put("progerss", progress);
                            completionHandler.complete(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDF(int errorCode, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // errorCode 8880 replies status "6"; any other error code replies "5".
                            // msg is not passed to the page.
                            if (errorCode == 8880) {
                                jsonObject.put("status", "6");
                            } else {
                                jsonObject.put("status", "5");
                            }
                            completionHandler.complete(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDS() {

                    }

                    @Override
                    public void onDS(String url) {
                        // Status "2" is sent before installation starts, using the path handed to
                        // this callback together with the package name from the request.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("status", "2");
                            completionHandler.complete(jsonObject);
                            AppInstallManager.getInstance().install(mActivity, url, package_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDC() {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("status", "4");
                            completionHandler.complete(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void installAppV2Async(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.optJSONObject("params");
            if (params != null) {
                String apkPath = params.optString("apkPath");
                String package_name = params.optString("package_name");
                // Installs from the path the page supplies, usually one returned by
                // getAppStatusV2Async. No reply is sent.
                AppInstallManager.getInstance().install(mActivity, apkPath, package_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void savePictureAsync(JSONObject member, CompletionHandler completionHandler) {
        // ImageSaver receives the raw request and the handler and is responsible for saving and
        // answering.
        new ImageSaver(mActivity, member, completionHandler).saveToAlbum();
    }

    @JavascriptInterface
    public void shareAsync(JSONObject member, CompletionHandler completionHandler) {
        // Only the Activity and raw request are passed; the handler is not, so the page never gets
        // a reply from this call.
        new WalkShareHelper().share(mActivity, member);
    }

    /**
     * h5通知原生任务完成
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void taskCompletionAsync(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.getJSONObject("params");
            if (params != null) {
                // Type 1 is accepted and does nothing. For type 2, the data string is stored
                // before start runs, and start relies on that order. If "data" is missing,
                // getString throws, the catch swallows it, and start is never called.
                int type = params.optInt("type");
                switch (type) {
                    case 1:
                        break;
                    case 2:
                        TaskCompletionManager.getInstance().setData(params.getString("data"));
                        TaskCompletionManager.getInstance().start(mActivity);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void uploadNewsIntoScreenLogAsync(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.getJSONObject("params");
            if (params != null) {
                String url = params.optString("url");

                // The url is checked against the whitelist before any request is sent. A rejected
                // host replies at once with faile and a message.
                if (!HttpBridgeHandler.isHostWhitelisted(url)) {
                    completionHandler.faile("接口host不在白名单内");
                } else {
                    // The "show" array may be null when the page omits it; it is passed on as is.
                    StatisticsReporter.sendStatistics(url, params.optJSONArray("show"), new HttpCallback() {

                        @Override
                        public void onSuccess(String responseString) {
                            try {
                                // The response is passed through NewsParser and sent back as
                                // {"result": parsed}. If parsing throws, the exception is
                                // swallowed and the page gets no reply.
                                String result = NewsParser.parse(responseString);
                                JSONObject object = new JSONObject();
                                object.put("result", result);
                                completionHandler.complete(object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            completionHandler.faile(errorMessage);
                        }

                    });
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 排名设置
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void setRankAsync(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.getJSONObject("params");
            if (params != null) {
                // A missing rank reads as 0 and is still dispatched, so event 53 always fires when
                // params is present.
                long rank = params.optLong("rank");
                AccountEventDispatcher.getInstance().dispatch(53,rank);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转推送开启页面
     *
     * @param member
     * @param completionHandler
     */
    @JavascriptInterface
    public void goPushViewAsync(JSONObject member, CompletionHandler completionHandler) {
        // Opens the system notification settings from the host Activity. No reply is sent, so the
        // page has to check the status itself, for example through getInfoSync's pushStatus.
        NotificationUtils.openNotificationSettings(mActivity);
    }

    @JavascriptInterface
    public void joinOrExitGroupAsync(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.getJSONObject("params");
            if (params != null) {
                // Types 1 and 2 dispatch events with no payload. Type 3 passes the whole request
                // object, not just params. Any other type does nothing, and no branch replies to
                // the page.
                int type = params.optInt("type");
                switch (type) {
                    case 1:
                        AccountEventDispatcher.getInstance().dispatch(67);
                        break;
                    case 2:
                        AccountEventDispatcher.getInstance().dispatch(68);
                        break;
                    case 3:
                        AccountEventDispatcher.getInstance().dispatch(73, member);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sendFitnessMessageAsync(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.getJSONObject("params");
            if (params != null) {
                // Only types 1 and 3 dispatch events; type 2 and any other value do nothing. No
                // reply is sent.
                int type = params.optInt("type");
                switch (type) {
                    case 1:
                        AccountEventDispatcher.getInstance().dispatch(76);
                        break;
                    case 2:
                        break;
                    case 3:
                        AccountEventDispatcher.getInstance().dispatch(89);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void syncTargetNumAsync(JSONObject member, CompletionHandler completionHandler) {
        try {
            JSONObject params = member.getJSONObject("params");
            // Stored as the string the page sends, or an empty string when targetStep is missing.
            // A missing params throws and is swallowed, so nothing is saved.
            String targetStep = params.optString("targetStep");
            StepManager.getInstance().saveTargetStep(targetStep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void getCurrentLocationAsync(JSONObject member, CompletionHandler completionHandler) {
        String[] permissions = new String[]{"", ""};

        // When the permissions are already held, location starts at once. Otherwise the return
        // below makes startLocation wait for the permission result.
        if (!PermissionChecker.hasPermissions(AppGlobals.getContext(), permissions)) {
            PermissionManager.getInstance().request(mActivity, permissions, new PermissionCallback() {
                @Override
                public void onGranted() {
                    startLocation(completionHandler);
                }

                // On denial the page gets no reply. The user instead sees a bottom dialog: the
                // left choice only closes it, and the right choice closes it and opens the app's
                // permission settings.
                @Override
                public void onDenied() {
                    final CommonBottomDialog dialog = new CommonBottomDialog(mActivity);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTitle("该功能需要开启定位权限\n\n请点击'去设置'-'权限'打开相关权限");
                    dialog.setLeftText("");
                    dialog.setRightText("");
                    dialog.setListener(new CommonBottomDialog.ChoiceListener() {
                        @Override
                        public void onLeft() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRight() {
                            dialog.dismiss();
                            PermissionChecker.openPermissionSettings(mActivity, 1);
                        }
                    });
                    // The permission result can arrive after the Activity has finished, so the
                    // dialog is shown only while the Activity is alive.
                    if (!isDestroy()) {
                        dialog.show();
                    }
                }
            });
            // Without this return, location would start before the user answered the permission
            // request.
            return;
        }
        startLocation(completionHandler);
    }

    /**
     * After a successful location request, replies with the city and country read from AppConfig,
     * or calls faile on failure. gpsIsChange is ignored here, unlike in stepAsync, so this path
     * answers at most once per successful location callback.
     */
    private void startLocation(CompletionHandler completionHandler) {
        LocationManager2.getInstance().requestLocation(new LocationManager2.LocationCallback() {
            @Override
            public void success() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("city", AppConfig.getCity());
                    jsonObject.put("country", AppConfig.getCountry());
                    completionHandler.complete(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void faile() {
                completionHandler.faile("");
            }

            @Override
            public void gpsIsChange() {

            }
        });
    }
}
