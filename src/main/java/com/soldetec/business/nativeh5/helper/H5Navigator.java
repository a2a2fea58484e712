/*
 * Static routing helpers with no shared state: they open the common H5 activity with a URL, send
 * unauthorised users to login, launch external apps or the browser, or switch tabs in the main
 * activity. The gated methods check AppConfig.isLogin(), and some also check AccountManager's
 * visitor flag. When a check fails they hand LoginNavigator a Bundle holding a distinct login_from
 * code (1, 3, 4, 5 or 6) so each entry point can be told apart.
 */
package com.soldetec.business.nativeh5.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.login.launch.LoginNavigator;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.nativeh5.view.activity.KljbCommonH5Activity;
import com.soldetec.lib.common.util.ActivityLauncher;

/**
 * native 跳转 H5 页面 的具体路由
 */
public class H5Navigator {

    /**
     * Every extra in data is copied onto the intent, so callers must put the target under the same
     * "url" key that openH5Url uses. FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts,
     * because Android needs it to start an activity from outside an Activity.
     */
    public static void startH5Activity(Context to, Bundle data) {
        Intent intent = new Intent(to, KljbCommonH5Activity.class);
        intent.putExtras(data);
        if (!(to instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        to.startActivity(intent);
    }

    public static void openH5Url(Context context,String url){
        Intent intent=new Intent(context,KljbCommonH5Activity.class);
        intent.putExtra("url",url);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//非 Activity 的 context 需要新任务
        }
        context.startActivity(intent);
    }

    /**
     * When the user is not logged in, the URL is not opened here; it only travels in the login
     * Bundle next to login_from 1.
     */
    public static void openH5OrLogin(Context context,String url){
        if(AppConfig.isLogin()){
            H5Navigator.openH5Url(context,url);
        }else {
            Bundle data=new Bundle();
            data.putInt("login_from", 1);
            data.putString("url",url);
            LoginNavigator.getInstance(context).openLogin(context,data);
        }
    }
    /**
     * It checks only the login state, not visitor status, and sends login_from 3 when the user is
     * logged out.
     */
    public static void openGameCenter(Context context) {

        if(AppConfig.isLogin()){
            H5Navigator.openH5Url(context,ApiUrls.fullscreenUrl);
        }else {
            Bundle data=new Bundle();
            data.putInt("login_from", 3);
            LoginNavigator.getInstance(context).openLogin(context,data);
        }
    }

    /**
     * It follows the same pattern as openGameCenter, but uses a different URL and login_from 4.
     */
    public static void openRankPage(Context context) {
        if(AppConfig.isLogin()){
            H5Navigator.openH5Url(context,ApiUrls.noSlideFullscreenUrl);
        }else {
            Bundle data=new Bundle();
            data.putInt("login_from", 4);
            LoginNavigator.getInstance(context).openLogin(context,data);
        }
    }

    public static void openTaskPage(Context context) {
        // The page opens only when AppConfig reports a login and the account is not a visitor
        // (AccountManager.isVisitor() is false). Every other combination goes to login.
        if(AppConfig.isLogin() && !AccountManager.getInstance(context).isVisitor()){
            H5Navigator.openH5Url(context,ApiUrls.fullscreenNoSlideUrl);
        }else {
            Bundle data=new Bundle();
            data.putInt("login_from", 5);
            LoginNavigator.getInstance(context).openLogin(context,data);
        }
    }

    /**
     * It has the same gate as openTaskPage. It builds the "url" extra itself and goes through
     * startH5Activity, which produces the same intent that openH5Url would. Its login fallback
     * uses login_from 6.
     */
    public static void openAdRewardPage(Context context) {
        if(AppConfig.isLogin() && !AccountManager.getInstance(context).isVisitor()){
            Bundle data=new Bundle();
            data.putString("url",ApiUrls.dashboardUrl);
            H5Navigator.startH5Activity(context,data);
        }else {
            Bundle data=new Bundle();
            data.putInt("login_from", 6);
            LoginNavigator.getInstance(context).openLogin(context,data);
        }
    }

    /**
     * 打开微信
     * @param context
     */
    public static void openWeChat(Context context) {
        // A null launch intent, for example when WeChat is not installed, falls back to viewing
        // the WeChat web page in whatever app handles the URL.
        Intent mIntent=getLaunchIntent(context,"com.tencent.mm");
        if(mIntent==null){
            mIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/"));
        }
        context.startActivity(mIntent);
    }

    private static Intent getLaunchIntent(Context context,String packName){
        Intent mIntent=null;
        try {
            PackageManager packageManager=context.getPackageManager();
            // getLaunchIntentForPackage returns null for a package with no launcher entry. The
            // putExtra call on the next line then throws, the catch handles it, and null is
            // returned.
            mIntent=packageManager.getLaunchIntentForPackage(packName);
            mIntent.putExtra("open_self",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIntent;
    }
    /**
     * NEW_TASK is always added, so any context works here. The method returns false when
     * startActivity throws, such as when no app can handle the URI.
     */
    public static boolean openUrlInBrowser(Context context,String url){
        try {
            Intent mIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only means startActivity returned normally. Any exception while starting the package's
     * launch intent is caught and turned into false.
     */
    public static boolean openAppPackage(Context context, String packageN) {
        try {
            context.startActivity(getLaunchIntent(context,packageN));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each tab switch starts KljbMainActivity with a "to_switch_page" value naming the tab. Only
     * the walk tab also sets "auto_switch_to_walk_page".
     */
    public static void switchToWalkTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_walk");
        bundle.putBoolean("auto_switch_to_walk_page", true);
        ActivityLauncher.start(context, KljbMainActivity.class, bundle);
    }

    public static void switchToMineTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_mine");
        ActivityLauncher.start(context, KljbMainActivity.class, bundle);
    }

    public static void switchToActivityTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_huodong");
        ActivityLauncher.start(context, KljbMainActivity.class, bundle);
    }

    public static void switchToIdiomTab(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_idiom");
        ActivityLauncher.start(context, KljbMainActivity.class, bundle);
    }
}
