/*
 * Handles the SMS code steps of login. sendSmsCode asks the server for a code. registerByMobile
 * registers with mobile and code and saves the reply through saveLoginResult. loginWithSms and
 * loginWithSmsCode post to bindMobileUrl with a login ticket and save the reply under source 12,
 * which keeps the stored sex and age. Results go to the LoginContract.Listener. Empty bodies and
 * network failures report nothing, and unmapped replies report nothing in the login methods.
 */
package com.soldetec.business.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.login.LoginContract;
import com.soldetec.business.login.bean.LoginConfig;
import com.soldetec.business.login.bean.LoginResponseInfo;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 短信登录和注册
 */
public class SmsRequest extends BaseLoginRequest {

    /**
     * May be null. In both login replies the account is saved only inside the non-null check, so
     * with no listener a successful reply is not stored.
     */
    private LoginContract.Listener callback;
    private Context context;

    public SmsRequest(Context context, LoginContract.Listener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void sendSmsCode(String mobile, String type) {

        Map<String, String> params = new HashMap<>();
        params.put("mobile_num", mobile);
        params.put("type", type);

        HttpClient.post(ApiUrls.sendSmsUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String message = jsonObject.optString("message");
                    String code = jsonObject.optString("code");
                    // Code "0" calls onCodeSent and then toasts the server message. Any other
                    // code, including a missing one that optString turns into "", goes to
                    // onCodeFailed with that code and message.
                    if ("0".equals(code)) {
                        if (callback != null) {
                            callback.onCodeSent();
                        }
                        ToastUtils.show(message);
                    } else if (callback != null) {
                        callback.onCodeFailed(code, message);
                    }
                } catch (Exception e) {
                    // A body that is not JSON is only logged; the listener hears nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Saved with platform 1 and isVerify false, which gives source 2.
     */
    public void registerByMobile(String mobile, String smsCode, String raidNum, String reRegisterConfirm) {

        Map<String, String> params = new HashMap<>();
        params.put("mobile_num", mobile);
        params.put("sms_code", smsCode);
        params.put("rid", raidNum);
        params.put("from_visitor", AppConfig.getFromVisitor());
        params.put("re_register_confirm", reRegisterConfirm);
        params.put("invitecode", AppConfig.getInviteCodeParam());
        params.put("from", AppConfig.getFromSource());
        // Only registration adds the common params; loginWithSmsCode does not send them.
        params.putAll(getCommonParams());
        HttpClient.post(ApiUrls.loginWithSmsUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                LoginResponseInfo info = JsonUtils.fromJson(data, LoginResponseInfo.class);
                if (info != null) {
                    if ("0".equals(info.getCode())) {
                        if (callback != null) {
                            // The account is saved before onLoginSuccess, so the listener sees the
                            // new account. If data is missing, nothing is saved but onLoginSuccess
                            // is still called.
                            handleLoginResponse(info, 1);
                            callback.onLoginSuccess();
                        }
                    } else if (callback != null) {
                        callback.onLoginFailed(info.getCode(), info.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    /**
     * Sends the current session's login token ("" while offline): getSmsLoginTicket returns that
     * token, not a separate SMS ticket.
     */
    public void loginWithSms(final String mobile, String smsCode, final int platform) {
        String lt = AppConfig.getSmsLoginTicket();
        loginWithSmsCode(lt, mobile, smsCode, platform);
    }

    /**
     * The lt is taken as given, so a caller can pass a ticket other than the session token.
     */
    public void loginWithSmsCode(String lt, final String mobile, String smsCode, final int platform) {

        Map<String, String> params = new HashMap<>();
        params.put("lt", lt);
        params.put("mobile_num", mobile);
        params.put("sms_code", smsCode);
        params.put("from_visitor", AppConfig.getFromVisitor());
        params.put("invitecode", AppConfig.getInviteCodeParam());
        params.put("from", AppConfig.getFromSource());

        HttpClient.post(ApiUrls.bindMobileUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                final LoginResponseInfo info = JsonUtils.fromJson(data, LoginResponseInfo.class);
                if (info != null) {
                    if ("0".equals(info.getCode())) {
                        if (callback != null) {
                            LoginSource source = new LoginSource();
                            source.setSource(12);
                            // This skips saveLoginResult's null checks; info is non-null here, and
                            // a missing data object still saves nothing before onLoginSuccess
                            // runs.
                            applyLoginResult(context, info, platform, source);
                            callback.onLoginSuccess();
                        }
                    } else if (callback != null) {
                        callback.onLoginFailed(info.getCode(), info.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

    }

    private void handleLoginResponse(LoginResponseInfo info, int platform) {
        if (info.getData() == null) {
            return;
        }
        LoginConfig config = new LoginConfig.LoginConfigBuilder()
                .setAutoLogin(true)
                .build();
        // isVerify false with platform 1 gives source 2 in saveLoginResult, so the stored sex and
        // age are not carried over.
        super.saveLoginResult(context, info, platform, false, config);
    }

}
