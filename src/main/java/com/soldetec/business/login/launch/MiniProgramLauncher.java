package com.soldetec.business.login.launch;

import android.content.Context;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.wechat.WechatConfig;

public class MiniProgramLauncher {

    private Context appContext;
    private Callback callback;

    private static volatile MiniProgramLauncher instance;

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
     * is kept. The request goes out through the H5 launcher, which checks that WeChat is there.
     */
    public void launch(String scene, Callback callback) {
        this.callback = callback;
        String userName = WechatConfig.miniProgramId;
        com.soldetec.business.nativeh5.helper.MiniProgramLauncher.launchMiniProgram(appContext, "pages/index/index?s=" + scene, userName);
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

    public interface Callback {
        void onResult(String resultCode);
    }

}
