/*
 * Reads the bind flag once in onCreate and lets it steer the rest of the screen: the title,
 * whether the WeChat button shows, the SMS type sent, which SmsRequest call the submit button
 * makes, and the success toast. The SMS path and the WeChat path, which goes through LoginFlow
 * with its own callback, both end in onLoginSuccess. That method passes the intent's extras to
 * LoginNavigator and then finishes the screen.
 */
package com.soldetec.business.login.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.login.LoginContract;
import com.soldetec.business.login.callback.LoginCallback;
import com.soldetec.business.login.launch.LoginFlow;
import com.soldetec.business.login.launch.LoginNavigator;
import com.soldetec.business.login.request.SmsRequest;
import com.soldetec.business.utils.wechat.WxApiManager;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ActivityLauncher;

/**
 * 登录: with an SMS code or with WeChat. With KEY_BIND_MOBILE in its extras the code binds the
 * mobile to the signed-in account instead. After a login the page named by "login_from" opens.
 */
public class KljbLoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.Listener {
    /**
     * MobileBindManager sets this extra to true; when the extra is absent, the screen is a normal
     * login.
     */
    public static final String KEY_BIND_MOBILE = "bind_mobile";

    private EditText mobileInput;
    private EditText codeInput;
    private TextView sendCodeText;
    /**
     * Fixed for the life of the screen once it has been read from the intent.
     */
    private boolean bindMobile;
    private SmsRequest smsRequest;

    public static void start(Context context) {
        ActivityLauncher.start(context, KljbLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindMobile = getIntent().getBooleanExtra(KEY_BIND_MOBILE, false);
        // Both arguments are this activity, which is a Context and also a LoginContract.Listener.
        smsRequest = new SmsRequest(this, this);

        mobileInput = (EditText) findViewById(R.id.et_mobile);
        codeInput = (EditText) findViewById(R.id.et_sms_code);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        TextView titleText = (TextView) findViewById(R.id.tv_login_title);
        View wechatLogin = findViewById(R.id.tv_wechat_login);
        titleText.setText(bindMobile ? R.string.login_bind_mobile : R.string.login_title);
        wechatLogin.setVisibility(bindMobile ? View.GONE : View.VISIBLE);

        sendCodeText.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        wechatLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, including the WeChat button, which uses
        // neither; no check for empty input is made here.
        String mobile = mobileInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_send_code:
                // The SMS type is "2" in bind mode and "1" for a login.
                smsRequest.sendSmsCode(mobile, bindMobile ? "2" : "1");
                break;
            case R.id.tv_login:
                if (bindMobile) {
                    // Bind mode calls loginWithSms with the current account's platform, while a
                    // plain login calls registerByMobile with an empty third argument and "0".
                    smsRequest.loginWithSms(mobile, code, AccountManager.getInstance(this).getCurPlatform());
                } else {
                    smsRequest.registerByMobile(mobile, code, "", "0");
                }
                break;
            case R.id.tv_wechat_login:
                loginWithWechat();
                break;
            default:
                break;
        }
    }

    private void loginWithWechat() {
        // Without the WeChat app installed, no login starts and only a toast is shown.
        if (!WxApiManager.getInstance(this).isWxAppInstalled()) {
            ToastUtils.show(R.string.no_install_weixin);
            return;
        }
        // Platform 2 is the same number OauthLoginRequest uses for its WeChat LoginInfo.
        LoginFlow.getInstance().login(this, 2, new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                onLoginSuccess();
            }

            @Override
            public void onError(int loginType, int errorCode, String errorMsg) {
                // A failure with an empty message shows no toast at all.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    @Override
    public void onCodeSent() {
        // The send button stays disabled for the rest of the screen's life, because nothing in
        // this activity enables it again.
        sendCodeText.setEnabled(false);
        sendCodeText.setText(R.string.login_code_sent);
    }

    @Override
    public void onCodeFailed(String code, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.show(bindMobile ? R.string.bind_susscess : R.string.login_success);
        // Runs before finish, so the next page is started from this activity; getExtras carries
        // the extras this screen was opened with, including KEY_BIND_MOBILE in bind mode.
        LoginNavigator.getInstance(this).startLoginFromBundle(this, getIntent().getExtras());
        finish();
    }

    @Override
    public void onLoginFailed(String code, String message) {
        ToastUtils.show(message);
    }
}
