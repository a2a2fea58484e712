/*
 * Bridges calls from a WebView page to native ad features and a loading dialog. Each async method
 * reads a "params" object from the incoming JSON and starts a native ad load or show. It reports
 * back through the CompletionHandler with a JSON object whose "code" comes from the constants
 * below, or from the mapping in showRewardVideo. The two dialog methods share one lazily created
 * ProgressDialog: loadAdDialogSync shows it and hideAdDialogSync dismisses it. Several flows can
 * complete the same handler more than once, first with a show code and later with a result code.
 */
package com.soldetec.business.nativeh5.dsbridge.api;

import android.app.Activity;
import android.shadow.branch.AdResult;
import android.shadow.branch.interstitial.InterstitialCallback;
import android.shadow.branch.interstitial.InterstitialLoader;
import android.shadow.branch.reward.RewardCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.ralvivo.aaa.e.utils.RewardLimitUtils;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.common.view.dialog.ProgressDialog;
import com.soldetec.business.common.view.dialog.ProgressDialogFactory;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.walk.api.WalkDataApi;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardAdLoader;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardRequest;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardResultListener;
import com.soldetec.lib.common.utils.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdJsApi {

    /**
     * Sent by dialogAsync when the reward ad result code is 4.
     */
    private static final int CODE_DIALOG_AD_LOAD_FAILED_LOWER_PRICE = -3;
    /**
     * Sent when an ad could not be loaded or shown. showRewardVideo also sends -1 for unmatched
     * results, and -2 when the video ended without a reward.
     */
    private static final int CODE_DIALOG_AD_LOAD_FAILED = -1;
    private static final int CODE_DIALOG_AD_CLOSE = 1;
    /**
     * Value 0, sent by showRewardVideo when the verification switch is on, in place of loading a
     * video.
     */
    private static final int CODE_DIALOG_AD_DOUBLE_CLICK = 0;
    /**
     * Sent as soon as an ad becomes visible, before any close or result code.
     */
    private static final int CODE_DIALOG_AD_SHOW = 2;

    private Activity mActivity;
    /**
     * Created on first use by loadAdDialogSync and kept for the life of this object, so repeated
     * calls reuse one dialog.
     */
    private ProgressDialog mProgressDialog;

    public AdJsApi(Activity activity, WebView webView){
        mActivity = activity;
    }


    @JavascriptInterface
    public void loadAd(JSONObject obj) {

    }

    @JavascriptInterface
    public void handleExposure(JSONObject obj) {

    }

    @JavascriptInterface
    public void handleExposureAsync(JSONObject obj, CompletionHandler handler) {

    }

    @JavascriptInterface
    public void handleClick(JSONObject obj) {

    }

    @JavascriptInterface
    public void handleClickAsync(JSONObject obj, CompletionHandler handler) {

    }

    @JavascriptInterface
    public JSONObject imageSync(JSONObject obj){
        return new JSONObject();
    }

    @JavascriptInterface
    public void loadAdDialogSync(JSONObject obj){
        if (ActivityUtils.isInvalid(mActivity)){
            return;
        }

        // The dialog is created only once; later calls only show it again.
        if (mProgressDialog==null){
            mProgressDialog = ProgressDialogFactory.create(mActivity);
        }
        mProgressDialog.showLoading();
    }

    @JavascriptInterface
    public void hideAdDialogSync(JSONObject obj){
        if (ActivityUtils.isInvalid(mActivity)){
            return;
        }
        // The isShowing check makes a dismiss on an already hidden or never created dialog a
        // no-op.
        if (mProgressDialog!=null&& mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    /**
     * 展示激励视频。
     */
    @JavascriptInterface
    public void videoAsync(JSONObject obj, CompletionHandler completionHandler) {

        JSONObject params = obj.optJSONObject("params");

        //广告位id。
        String scene = params.optString("position");

        // The slot type is fixed; only the scene comes from the page.
        String slotType = "rewardvideonormal";

        if (!TextUtils.isEmpty(slotType)){
            showRewardVideo(slotType,scene,completionHandler);
        }else{
            ToastUtils.show("广告位不支持");
        }

    }

    @JavascriptInterface
    public void dialogAsync(final JSONObject obj, final CompletionHandler handler) {
        JSONObject params = obj.optJSONObject("params");

        //广告位id。
        String scene = params.optString("position");

        final int dialogType = params.optInt("dialog_type");
        final int type = params.optInt("type");


        // Every optInt field defaults to 0 and every optString to "" when the page omits it. For
        // example, a missing "supc" leaves extraCoin at 0, which later enables the walk report.
        final RewardRequest rewardInfo = new RewardRequest();
        rewardInfo.coin = params.optInt("gold");
        rewardInfo.extraCoin = params.optInt("supc");

        rewardInfo.step = params.optInt("step");
        rewardInfo.totalGolds = params.optInt("total_coin");
        rewardInfo.totalMoney = params.optDouble("total");
        rewardInfo.rewardTip = params.optString("text");

        rewardInfo.actType = params.optInt("act_type");
        rewardInfo.num = params.optInt("num");
        rewardInfo.desc = params.optString("desc");


        SceneInfo sceneInfo = new SceneInfo();
        // The scene info is only used by the branch where dialogType is not 1.
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_BANNER);
        String pgType = "bignormal";

        rewardInfo.pgType = pgType;
        rewardInfo.gameType = scene;
        rewardInfo.cancelable = true;
        sceneInfo.setPgtype(pgType);

        if (!TextUtils.isEmpty(pgType)){
            // A dialog_type of 1 shows a reward ad and relays its outcome. Any other value,
            // including a missing key read as 0, shows a scene ad with no result listener, so the
            // page gets no reply from that branch.
            if (dialogType==1){

                RewardAdLoader.showRewardAd(mActivity, rewardInfo, new RewardResultListener() {
                    @Override
                    public void onResult(AdResult adResult) {
                        // Result 0 sends the close code 1. Result 4 sends -3. Every other result
                        // sends -1.
                        if (adResult.code == 0) {
                            JSONObject obj = new JSONObject();
                            putValueIntoJson(obj, "code", CODE_DIALOG_AD_CLOSE);
                            handler.complete(obj);

                            // The walk click report is sent only when no extra coin was requested,
                            // i.e. "supc" was 0, negative or absent.
                            if (rewardInfo.extraCoin<=0){
                                WalkDataApi.reportWalkClick(mActivity, adResult.detail, adResult.rewarded);
                            }

                        } else if (adResult.code == 4) {
                            JSONObject obj = new JSONObject();
                            putValueIntoJson(obj, "code", CODE_DIALOG_AD_LOAD_FAILED_LOWER_PRICE);
                            handler.complete(obj);
                        } else {
                            JSONObject obj = new JSONObject();
                            putValueIntoJson(obj, "code", CODE_DIALOG_AD_LOAD_FAILED);
                            handler.complete(obj);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        JSONObject obj = new JSONObject();
                        putValueIntoJson(obj, "code", CODE_DIALOG_AD_SHOW);
                        handler.complete(obj);
                    }
                });
            } else {
                RewardAdLoader.showSceneAd(mActivity, sceneInfo, false, rewardInfo,null);
            }
        }else{
            ToastUtils.show("广告位不支持");
        }

    }

    /**
     * 插屏。
     */
    @JavascriptInterface
    public void interstitialAdAsync(JSONObject obj, CompletionHandler completionHandler) {
        JSONObject params = obj.optJSONObject("params");
        String scene = params.optString("position");

        // With an empty position the page only sees a toast and the handler is never completed.
        if (TextUtils.isEmpty(scene)){
            ToastUtils.show("广告位不支持");
            return;
        }

        InterstitialLoader.loadInterstitial(mActivity, scene, new InterstitialCallback() {
            @Override
            public void onResult(AdResult adResult) {
                JSONObject mObject = new JSONObject();
                putValueIntoJson(mObject, "code", CODE_DIALOG_AD_LOAD_FAILED);
                completionHandler.complete(mObject);
            }

            @Override
            public void onAdShow() {
                JSONObject mObject = new JSONObject();
                putValueIntoJson(mObject, "code", CODE_DIALOG_AD_SHOW);
                completionHandler.complete(mObject);
            }

            @Override
            public void onAdClose(String act) {
                JSONObject obj = new JSONObject();
                putValueIntoJson(obj, "code", CODE_DIALOG_AD_CLOSE);
                completionHandler.complete(obj);
            }
        });

    }

    @JavascriptInterface
    public void fetchReawadAdNumAsync(JSONObject obj, CompletionHandler handler) {
        JSONObject mObject = new JSONObject();
        // The count is sent as a string under "num". If put throws, the exception is only printed
        // and the handler is not completed.
        String num = String.valueOf(RewardLimitUtils.getReawadAdNum());
        try {
            mObject.put("num", num);
            handler.complete(mObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any JSONException is printed and swallowed, leaving the key absent rather than failing the
     * reply.
     */
    private static <T> void putValueIntoJson(JSONObject obj, String key, T value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //加载并展示广告
    private void showRewardVideo(String slotType,String scene,final CompletionHandler completionHandler) {

        //猜成语开启验证码不显示广告
        if (PollingSwitch.isVerifyCodeEnabled()){
            JSONObject obj = new JSONObject();
            putValueIntoJson(obj, "code", CODE_DIALOG_AD_DOUBLE_CLICK);
            completionHandler.complete(obj);
            return;
        }

        RewardVideoLoader.loadRewardVideo(mActivity, slotType,scene, new RewardCallback() {
            @Override
            public void onResult(AdResult res) {
                int code;
                JSONObject obj = new JSONObject();
                // Maps the loader result to a page code. 0 becomes 0 and carries res.detail as
                // "ecpm_info". 1 becomes -2. Anything else, e.g. 3, becomes -1.
                if (res.code == 0) {
                    code = 0;
                    putValueIntoJson(obj, "ecpm_info", res.detail);
                } else if (res.code == 1) {
                    code = -2;
                } else {
                    code = -1;
                }
                putValueIntoJson(obj, "code", code);
                completionHandler.complete(obj);
            }
        });
    }

}
