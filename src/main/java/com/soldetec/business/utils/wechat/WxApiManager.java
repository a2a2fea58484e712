/*
 * Keeps one process-wide instance that creates the WeChat API object from the application context
 * and registers the configured app id when it is constructed. Callers then ask whether WeChat is
 * installed or take the API object. The IWXAPI lives in a static field, so each registerWxApp call
 * replaces the shared object.
 */
package com.soldetec.business.utils.wechat;

import android.content.Context;

import com.soldetec.business.app.account.wechat.WechatConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiManager {
    private static WxApiManager instance;
    private static IWXAPI wxApi;
    private Context context;

    public static WxApiManager getInstance(Context context){
        if(instance == null){
            // Only the application context is kept, so the long-lived instance holds no Activity.
            instance = new WxApiManager(context.getApplicationContext());
        }
        return instance;
    }

    private WxApiManager(Context context){
        this.context = context;
        registerWxApp();
    }

    public void registerWxApp(){
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(WechatConfig.appId);
    }

    public boolean isWxAppInstalled(){
        return wxApi.isWXAppInstalled();
    }

    public IWXAPI getWxApi(){
        return wxApi;
    }
}
