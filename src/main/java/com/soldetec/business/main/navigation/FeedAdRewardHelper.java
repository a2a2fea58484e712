/*
 * Shows a coin-offer dialog backed by a feed ad and turns the user's choice into an integer
 * result. showFeedAd marks the helper busy, builds a NewUserLoginDialog and loads an embedded feed
 * ad sized to the screen in dp. It hands the material, or null on error, to the dialog. A login
 * click reporting success goes to requestLoginReward. That method logs in through LoginFlow when
 * the account is offline, binds through WeChatAuth when it is online but has no type-2 login info,
 * and otherwise reports 2. Results go out through notifyResult, which clears the busy flags and
 * calls back with 1 after a login or bind, 2, or 3 when closed, failed or the activity is gone.
 */
package com.soldetec.business.main.navigation;

import android.app.Activity;
import android.shadow.branch.AdLoader;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.common.view.dialog.LoadingDialog;
import com.soldetec.business.common.view.dialog.ProgressDialogFactory;
import com.soldetec.business.login.callback.LoginCallback;
import com.soldetec.business.login.launch.LoginFlow;
import com.soldetec.business.login.launch.WeChatAuth;
import com.soldetec.business.login.request.ThirdPartyLoginRequest;
import com.soldetec.business.utils.wechat.WxApiManager;
import com.soldetec.common.view.widget.dialog.NewUserLoginDialog;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ActivityUtils;

public class FeedAdRewardHelper {
    /**
     * True when no flow is in progress; showFeedAd sets it false and notifyResult sets it back.
     * showFeedAd does not check it itself, so callers use isIdle to avoid overlapping flows.
     */
    private boolean idle = true;
    private boolean loading;
    /**
     * One spinner shared by the bind and login paths; it is created lazily and dropped on every
     * dismiss.
     */
    private LoadingDialog loadingDialog;

    public void showFeedAd(final Activity activity, final int coin, final ResultCallback<Integer> callback) {
        // A finished activity returns without a callback and without changing the flags, so the
        // caller gets no result in this case.
        if (ActivityUtils.isActivityFinished(activity)) {
            return;
        }
        idle = false;
        // Set before the load request is issued. It stays true until a result is delivered.
        loading = true;
        // The dialog is created before the ad load so that both load callbacks can pass it the
        // material; its listener supplies the results 2 and 3 and starts the login path.
        final NewUserLoginDialog dialog = new NewUserLoginDialog(activity, coin, new NewUserLoginDialog.LoginListener() {
            @Override
            public void onLoginClick(boolean loginSuccess) {
                // A click reported as unsuccessful yields 2 without any login attempt.
                if (loginSuccess) {
                    requestLoginReward(activity, callback);
                } else {
                    notifyResult(callback, 2);
                }
            }

            @Override
            public void onClose() {
                notifyResult(callback, 3);
            }
        });

        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE,"bigxrhb2");
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        sceneInfo.setPgtype("bigxrfl");
        sceneInfo.setUseCacheFirst(true);
        // The slot size is the full screen converted to dp and then truncated toward zero by the
        // int casts.
        float width = com.android.common.util.DisplayUtils.pxToDp(com.android.common.util.DisplayUtils.getScreenWidth());
        float height = com.android.common.util.DisplayUtils.pxToDp(com.android.common.util.DisplayUtils.getScreenHeight());
        sceneInfo.setSlotWidth((int) width);
        sceneInfo.setSlotHeight((int) height);
        AdLoader.loadEmbedded(sceneInfo, new AdvMediationListener() {

            @Override
            public boolean onLoad(Object o) {
                // The loader is expected to pass an IEmbeddedMaterial; any other object would fail
                // this cast.
                IEmbeddedMaterial material = (IEmbeddedMaterial) o;
                return onMaterial(material);
            }

            public boolean onMaterial(IEmbeddedMaterial material) {
                // If the activity finished while the ad loaded, the result is 3 and false is
                // returned instead of showing the material.
                if (ActivityUtils.isActivityFinished(activity)) {
                    notifyResult(callback, 3);
                    return false;
                }

                dialog.showMaterial(material);

                return true;
            }

            @Override
            public void onError(LoadMaterialError loadMaterialError) {
                if (ActivityUtils.isActivityFinished(activity)) {
                    notifyResult(callback, 3);
                    return;
                }
                // A load error still hands null to the dialog, so the user can act on the offer
                // without an ad.
                dialog.showMaterial(null);
            }
        });
    }

    /**
     * Chooses one of three paths from the account state. Only the third reports at once; the other
     * two report after their asynchronous auth finishes.
     */
    public void requestLoginReward(Activity activity, ResultCallback<Integer> callback) {
        AccountManager accountManager = AccountManager.getInstance(AppGlobals.getContext());
        if (!accountManager.isOnline()) {
            loginWechat(activity, callback);
        } else if (accountManager.getLoginInfo(2) == null) {
            bindWechat(activity, callback);
        } else {
            notifyResult(callback, 2);
        }
    }

    /**
     * Two steps: WeChatAuth yields LoginInfo, which ThirdPartyLoginRequest then sends to the
     * server. The spinner stays up for both steps and is dismissed in each terminal callback, and
     * only the inner success gives 1.
     */
    private void bindWechat(final Activity activity, final ResultCallback<Integer> callback) {
        showLoading(activity);
        WeChatAuth.getInstance().requestAuth(new LoginCallback() {
            @Override
            public void onError(int requestCode, int errorCode, String errorMsg) {
                dismissLoading();
                notifyResult(callback, 3);
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                new ThirdPartyLoginRequest(AppGlobals.getContext()).loginWithThirdParty(loginInfo, new LoginCallback() {
                    @Override
                    public void onError(int requestCode, int errorCode, String errorMsg) {
                        dismissLoading();
                        notifyResult(callback, 3);
                    }

                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        ToastUtils.show(R.string.bind_susscess);
                        dismissLoading();
                        notifyResult(callback, 1);
                    }
                });
            }
        });
    }

    /**
     * The activity is checked again because this runs from a dialog click that may arrive after
     * the activity finished.
     */
    private void loginWechat(Activity activity, final ResultCallback<Integer> callback) {
        if (ActivityUtils.isActivityFinished(activity)) {
            notifyResult(callback, 3);
            return;
        }
        WxApiManager manager = WxApiManager.getInstance(AppGlobals.getContext());
        boolean wxInstalled = manager.isWxAppInstalled();
        // Without the app installed, a toast is shown and 3 is reported without ever showing the
        // spinner.
        if (wxInstalled) {
            showLoading(activity);
            LoginFlow.getInstance().login(activity, 2, new LoginCallback() {
                @Override
                public void onError(int requestCode, int errorCode, String errorMsg) {
                    dismissLoading();
                    // The error text from the login flow is shown only when non-empty; the result
                    // is 3 either way.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showText(errorMsg);
                    }
                    notifyResult(callback, 3);
                }

                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    dismissLoading();
                    ToastUtils.showWithDuration(R.string.login_success, Toast.LENGTH_SHORT);
                    notifyResult(callback, 1);
                }
            });
        } else {
            ToastUtils.show(R.string.no_install_weixin);
            notifyResult(callback, 3);
        }
    }

    /**
     * Both flags are reset before the callback, so a callback that starts a new flow already sees
     * the helper idle. A null callback only resets the flags.
     */
    private void notifyResult(ResultCallback<Integer> callback, int result) {
        loading = false;
        idle = true;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private void showLoading(Activity activity) {
        // With a finished activity no spinner is shown, but the calling flow still continues.
        if (ActivityUtils.isActivityFinished(activity)) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFactory.create(activity);
        }
        // Any exception from show is swallowed, so the login request proceeds without a spinner.
        try {
            loadingDialog.show();
        } catch (Exception e) {

        }
    }

    private void dismissLoading() {
        try {
            if (loadingDialog != null) {
                // The reference is dropped whether or not the dialog was showing. The next showLoading
                // then creates the dialog for its own activity.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        } catch (Exception e) {
            loadingDialog = null;
        }
    }

    /**
     * In the code shown, loading and idle are always assigned together with opposite values.
     */
    public boolean isLoading() {
        return loading;
    }

    public boolean isIdle() {
        return idle;
    }
}
