/*
 * Serves a WebView game page that talks to native code through these JavaScript-callable methods.
 * They cover status bar color, common request parameters, images encoded as base64, coin balance
 * sync, teach and pass dialogs, an encrypted HTTP passthrough, a key-value cache, polling data,
 * account info, opening H5 pages, and reward videos. Most methods read a "params" object and
 * answer through CompletionHandler.completeIdom with a JSON string or object. When params are
 * absent or an action is unknown, most return without replying. The only state held is the
 * activity and the currently open teach dialog, which keeps at most one teach dialog on screen.
 */
package com.soldetec.business.nativeh5.dsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.common.storage.cache.CacheManager;
import com.soldetec.business.nativeh5.bridge.HttpBridgeHandler;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.nativeh5.view.dialog.GameTeachDialog;
import com.soldetec.business.nativeh5.view.dialog.IdiomPassDialog;
import com.soldetec.business.polling.PollingData;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.walk.reward.ImageEncoder;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.utils.JsonUtils;
import com.soldetec.lib.common.util.NumberUtils;
import com.soldetec.lib.common.utils.ScreenUtils;
import com.soldetec.lib.common.image.BitmapLoadListener;
import com.soldetec.lib.common.image.ImageLoader2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdiomJsApi {

    /**
     * javascript: URLs that, when loaded into the WebView, call functions defined by the page.
     */
    public static final String H5_REFRESH_COINS = "javascript:updateFKCCYCoin()";
    public static final String VIEW_DID_APPEAR = "javascript:viewDidAppear()";
    public static final String VIEW_DID_DIS_APPEAR = "javascript:viewDidDisAppear()";

    private Activity mActivity;

    /**
     * Non-null only while a teach dialog is open; cleared by its dismiss listener.
     */
    private GameTeachDialog mGameTeachDialog;


    public IdiomJsApi(Activity activity){
        mActivity = activity;
    }


    @JavascriptInterface
    public void changeStatusBarTextColor(JSONObject object){
        JSONObject params = object.optJSONObject("params");
        if (params!=null){
            String type = params.optString("type");
            if (!TextUtils.isEmpty(type)){
                // Type "1" sets dark status bar text and any other non-empty value sets light
                // text. An empty or missing type leaves the bar unchanged.
                boolean dark = TextUtils.equals("1",type);
                ScreenUtils.setStatusBarDark(mActivity,dark);
            }
        }
    }

    @JavascriptInterface
    public void getCommonParams(JSONObject object, final CompletionHandler<Object> handler){
        Map<String,String> map = AppConfig.getCommonParams();
        // "isDebug" is always "2". "isVerifyCode" is inverted relative to the switch: "0" when
        // verification is enabled and "1" when it is off.
        map.put("isDebug","2");
        map.put("isVerifyCode",PollingSwitch.isVerifyCodeEnabled()?"0":"1");

        Context appContext = mActivity.getApplicationContext();

        // Integer arithmetic truncates, e.g. a 75 px status bar gives a topinset of 50, and 76 px
        // also gives 50.
        map.put("topinset",String.valueOf(ScreenUtils.getStatusBarHeight(appContext)*2/3));
        handler.completeIdom(JsonUtils.toJson(map));
    }


    @JavascriptInterface
    public void getBase64Img(JSONObject object,final CompletionHandler<Object> handler){
        JSONObject params = object.optJSONObject("params");
        if (params!=null){
            String url = params.optString("url");
            ImageLoader2.loadImage(mActivity, url, new BitmapLoadListener() {
                @Override
                public void onLoadFinish(Bitmap bitmap) {
                    String img = ImageEncoder.encode(bitmap);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("img",img);
                        handler.completeIdom(obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadFail() {
                    // On failure the page receives null instead of a JSON string. Without params
                    // the page gets no reply at all.
                    handler.completeIdom(null);
                }
            });
        }
    }

    @JavascriptInterface
    public void fetchOrUpdateCoins(JSONObject object,final CompletionHandler<Object> handler){
        JSONObject params = object.optJSONObject("params");
        if (params!=null){
            String action = params.optString("action");

            // Action "1" updates the native balance and sends no reply. Action "2" replies with
            // the balance as a string. Other actions are ignored.
            if (TextUtils.equals("1",action)){
                int incrementCoins = params.optInt("incrementCoins");
                // A positive increment is added. Otherwise a positive absolute balance replaces
                // the stored one. When both are 0 or missing, nothing changes.
                if (incrementCoins>0){
                    GoldInfoManager.getInstance().addCoins(incrementCoins);
                }else{
                    int currentCoins = params.optInt("currentCoins",0);
                    if (currentCoins>0){
                        //换算
                        double price = NumberUtils.parseDouble(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(currentCoins*1.0/10000));
                        GoldInfoManager.getInstance().setCoins(price,currentCoins);
                    }
                }

            }else if (TextUtils.equals("2",action)){
                JSONObject obj = new JSONObject();
                try {
                    obj.put("coin",String.valueOf(GoldInfoManager.getInstance().getCoins()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.completeIdom(obj.toString());
            }
        }
    }

    @JavascriptInterface
    public void showTeachDialog(JSONObject object, final CompletionHandler<Object> handler){
        if (ActivityUtils.isInvalid(mActivity)){
            return;
        }

        // A dialog is already open, so this call is ignored. The dismiss listener clears the field
        // so the next call can open a new one.
        if (mGameTeachDialog!=null){
            return;
        }

        mGameTeachDialog = new GameTeachDialog(mActivity);
        mGameTeachDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mGameTeachDialog = null;
            }
        });
        mGameTeachDialog.show();
    }

    @JavascriptInterface
    public void showPassDialog(JSONObject object, final CompletionHandler<Object> handler){
        if (ActivityUtils.isInvalid(mActivity)){
            return;
        }

        JSONObject params = object.optJSONObject("params");
        if (params!=null){
            String prompt = params.optString("prompt");
            String goldPrompt = params.optString("goldPrompt");

            // A new dialog is created on each call. The page is answered with an empty string only
            // when the user triggers next.
            IdiomPassDialog passDialog = new IdiomPassDialog(mActivity);
            passDialog.setPrompt(prompt,goldPrompt);
            passDialog.setOnNextListener(new IdiomPassDialog.NextListener() {
                @Override
                public void next() {
                    handler.completeIdom("");
                }
            });
            passDialog.show();
        }
    }


    @JavascriptInterface
    public void commonRequest(JSONObject object,final CompletionHandler<Object> handler){
        // The raw "params" string is forwarded unchanged, and the HTTP handler completes the
        // page's callback.
        HttpBridgeHandler.postEncryptedRequest(object.optString("params"),handler);
    }

    @JavascriptInterface
    public void nativeCache(JSONObject object,final CompletionHandler<Object> handler){
        JSONObject params = object.optJSONObject("params");
        if (params!=null){
            String key = params.optString("key");
            // An empty key stops processing with no reply, whatever the action.
            if (NumberUtils.isEmpty(key)){
                return;
            }
            String action = params.optString("action");
            // Action "1" stores the value, "2" replies with {"key","value"} (value "" when
            // absent), and "3" removes the key. Only action "2" replies.
            if ("1".equals(action)){
                String value = params.optString("value");
                CacheManager.getInstance().put(key,value);
            }else if ("2".equals(action)){
                handler.completeIdom(getH5Cache(key,""));
            }else if ("3".equals(action)){
                CacheManager.getInstance().remove(key);
            }
        }

    }



    @JavascriptInterface
    public void getPollingData(JSONObject object,final CompletionHandler<Object> handler){
        // The page receives the polling data exactly as the static field holds it.
        handler.completeIdom(PollingData.POLLING_DATA);
    }


    @JavascriptInterface
    public void getAccountInfo(JSONObject object,final CompletionHandler<Object> handler){
        handler.completeIdom(JsonUtils.toJson(AccountManager.getInstance(mActivity).getAccountInfo()));
    }


    @JavascriptInterface
    public void openPage(JSONObject object){

        JSONObject params = object.optJSONObject("params");

        if (params==null){
            return;
        }
        String pageName = params.optString("pageName");

        if (NumberUtils.isEmpty(pageName)){
            return;
        }

        // Only the "h5" page name is handled, and only when a non-empty url is given.
        if ("h5".equals(pageName)){
            String url = params.optString("url");
            if (!TextUtils.isEmpty(url)){
                H5Navigator.openH5OrLogin(mActivity,url);
            }
        }
    }


    /**
     * 激励视频
     */
    @JavascriptInterface
    public void excitationVideo(JSONObject object, final CompletionHandler<Object> handler){

        //广告位id。
        String scene = object.optJSONObject("params").optString("type");
        // Unlike the other reward flows, the scene comes from the "type" param rather than
        // "position".
        String type = "rewardvideonormal";

        showRewardVideo(type,scene,handler);
    }


    private void showRewardVideo(String slotType,String scene,final CompletionHandler<Object> completionHandler) {

        //猜成语开启验证码不显示广告
        if (PollingSwitch.isVerifyCodeEnabled()){
            JSONObject obj = new JSONObject();
            putValueIntoJson(obj, "code", 0);
            completionHandler.completeIdom(obj);
            return;
        }

        RewardVideoLoader.loadRewardVideo(mActivity, slotType, scene, new RewardCallback() {
            @Override
            public void onResult(AdResult res) {
                JSONObject obj = new JSONObject();
                int code;
                // The reply carries only "code". 0 means rewarded, 1 maps to -2, and anything else
                // maps to -1.
                if (res.code == 0) {
                    //奖励
                    code = 0;
                } else if (res.code == 1) {
                    //未奖励
                    code = -2;
                } else {
                    //没广告，广告加载失败
                    code = -1;
                }
                putValueIntoJson(obj, "code", code);
                completionHandler.completeIdom(obj);
            }
        });
    }




    /**
     * Any exception from put is printed and swallowed, so the reply may lack the key.
     */
    private void putValueIntoJson(JSONObject obj, String key, int value) {
        try {
            obj.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String getH5Cache(String key,String defaultValue){
        // The value defaults to "" when the key is not cached. The result is wrapped as a JSON
        // string, or "" if building it throws.
        String value = CacheManager.getInstance().get(key,defaultValue);

        JSONObject object = new JSONObject();

        try {
            object.put("key",key);
            object.put("value",value);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
