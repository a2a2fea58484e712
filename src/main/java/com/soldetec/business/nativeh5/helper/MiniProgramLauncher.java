/*
 * Opens a WeChat mini program and then brings WeChat itself to the front. When WeChat is missing,
 * it shows a toast instead and reports false.
 */
package com.soldetec.business.nativeh5.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.soldetec.business.common.toast.ToastHelper;
import com.soldetec.business.utils.wechat.WxApiManager;
import com.soldetec.kuailejibu.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * 主要是用来跳转微信小程序
 * 没有安装微信时给出提示
 */
public class MiniProgramLauncher {

    /**
     * It returns true once the request has been sent, even if starting WeChat's launcher UI
     * afterwards throws. That exception is caught and only printed.
     */
    public static boolean launchMiniProgram(final Context context, final String pathName, final String miniAppId) {
        if (WxApiManager.getInstance(context).isWxAppInstalled()) {
            /**
             * userName  小程序的原始ID
             * path   小程序的页面路径
             */
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // A null or empty miniAppId is replaced by the placeholder username string.
            req.userName = TextUtils.isEmpty(miniAppId)?"YOUR_MINI_PROGRAM_USERNAME":miniAppId;
            req.path = pathName;   //小程序启动的Path
            /**
             * 可选打开 开发版，体验版和正式版
             */
            req.miniprogramType = 0;   //正式版MINIPROGRAM_TYPE_RELEASE
            // The mini-program request goes out through the WeChat API first. Bringing WeChat
            // forward by starting its LauncherUI component comes after.
            WxApiManager.getInstance(context).getWxApi().sendReq(req);
            // 主动跳到微信
            Intent i = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed because the context passed in may not be an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setComponent(comp);
            try{
                context.startActivity(i);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;
        } else {
            // 消息提示
            ToastHelper.show(R.string.no_install_weixin);
            return false;
        }
    }
}
