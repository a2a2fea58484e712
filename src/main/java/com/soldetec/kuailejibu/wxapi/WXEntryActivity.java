/*
 * Receives WeChat SDK results. Each incoming intent, at creation or when the activity is reused,
 * goes to the WeChat API's handleIntent with this activity as handler, and the activity then
 * finishes. onResp sends a successful auth's code to OauthLoginRequest. It reports any other auth
 * outcome to WeChatAuth as 2 for a user cancel and 1 for any other error. A mini program's extMsg
 * goes to MiniProgramLauncher.
 */
package com.soldetec.kuailejibu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldetec.business.login.launch.MiniProgramLauncher;
import com.soldetec.business.login.launch.WeChatAuth;
import com.soldetec.business.login.request.OauthLoginRequest;
import com.soldetec.business.utils.wechat.WxApiManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answers come here (the SDK sends them to <package>.wxapi.WXEntryActivity): an auth code
 * goes on to the token exchange, a cancel or refusal to WeChatAuth, a mini program's message to
 * MiniProgramLauncher.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiManager.getInstance(this).getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later getIntent return this new intent rather than the one the
        // activity started with.
        setIntent(intent);
        WxApiManager.getInstance(this).getWxApi().handleIntent(intent, this);
        finish();
    }

    /**
     * Requests that come from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The cast holds because the response type is the auth command.
                new OauthLoginRequest().requestToken(((SendAuth.Resp) resp).code);
            } else {
                WeChatAuth.getInstance().onAuthResult(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 2 : 1);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // Responses of any other type fall through and are dropped.
            MiniProgramLauncher.getInstance().deliverResult(((WXLaunchMiniProgram.Resp) resp).extMsg);
        }
    }
}
