package com.soldetec.business.login.launch;

import android.content.Context;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.wechat.WechatConfig;
import com.soldetec.business.utils.wechat.WxApiManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class MiniProgramLauncher {

    private Context appContext;
    private Callback2 callback;

    private static MiniProgramLauncher instance;

    public static MiniProgramLauncher getInstance() {
        if (instance == null) {
            synchronized (MiniProgramLauncher.class) {
                if (instance == null) {
                    instance = new MiniProgramLauncher();
                }
            }
        }
        return instance;
    }

    private MiniProgramLauncher() {
        appContext = AppGlobals.getContext();
    }

    /**
     * scene is appended as given: "abc" gives "pages/index/index?s=abc". Only the latest callback
     * is kept.
     */
    public void launch(String scene, Callback2 callback2) {
        callback = callback2;
        String userName = WechatConfig.miniProgramId;
        IWXAPI api = WxApiManager.getInstance(appContext).getWxApi();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = "pages/index/index?s=" + scene;
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * Does nothing before the first launch or after clear().
     */
    public void deliverResult(String resultCode) {
        if (callback != null) {
            callback.onResult(resultCode);
        }
    }

    public void clear() {
        callback = null;
    }

    public interface Callback2 {
        void onResult(String resultCode);
    }

}
