/*
 * Copies three values from string resources into public static fields. The fields keep their
 * initial values until load runs, so it must be called before they are read.
 */
package com.soldetec.business.app.account.wechat;

import android.content.Context;
import android.content.res.Resources;

import com.soldetec.business.R;

public class WechatConfig {
   public static String appId = "";
   public static String appSecret = "";
   public static String miniProgramId = "";

    public static void load(Context context) {
        Resources resources = context.getResources();
        appId = resources.getString(R.string.wx_app_id);
        appSecret = resources.getString(R.string.wx_app_secret);
        miniProgramId = resources.getString(R.string.wx_bdd_minipro_id);
    }
}
