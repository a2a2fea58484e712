/*
 * Sends three HTTP requests for the walking screen, each carrying the common app parameters.
 * fetchWalkData reads the coin and bonus counts, the bubble type and style, and the step
 * milestones, adds coin + supc to the gold total in GoldInfoManager, then calls back.
 * reportWalkClick sends a click status, adds the returned bonus to gold and shows a reward dialog
 * when it is positive. fetchOfflineCoin reports the offline coin and multiple, or a no-data
 * signal. Gold updates convert coins to income at 10000 per unit, rounded to two decimals.
 */
package com.soldetec.business.walk.api;

import android.content.Context;
import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.walk.reward.RewardDialogHelper;
import com.soldetec.business.walk.view.bean.WalkProgress;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 走路相关数据请求接口
 * （1）获取走路数据
 * （2）计步器中的红包弹框
 * （3）离线金币
 */
public class WalkDataApi {

    /**
     * 获取走路数据
     */
    public static void fetchWalkData(String type, String step, final WalkDataCallback callback) {
        // Without a callback no request is made.
        if (callback == null) {
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("", AppConfig.getCommonParam());
        if (!TextUtils.isEmpty(type)) {
            param.put("type", type);
        }
        if (!TextUtils.isEmpty(step)) {
            param.put("", step);
        }
        param.put("support_lbmt", "1");
        HttpClient.request(ApiUrls.awardUrl, param, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty response, a code other than "0", a missing data object or a parse error
                // ends without calling back. onFailure fires only when the request itself fails.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        String code = responseJson.optString("code");
                        if ("0".equals(code)) {
                            int supc = responseJson.optInt("supc");
                            JSONObject dataJson = responseJson.optJSONObject("data");
                            if (dataJson != null) {
                                int coin = dataJson.optInt("coin");//金币数
                                int luckybubbleMt = dataJson.optInt("luckybubble_mt");//泡泡类型
                                int luckybubbleMtStyle = dataJson.optInt("luckybubble_mt_style");//泡泡样式

                                //处理走路进度
                                JSONArray jsonArray = dataJson.optJSONArray("step");
                                List<WalkProgress> walkProgressList = new ArrayList<>();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Each element must be an object; otherwise the exception
                                    // reaches the outer catch, and neither the gold update nor the
                                    // callback happens.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.optJSONObject(i);
                                        WalkProgress walkProgress = new WalkProgress();
                                        walkProgress.setGold(json.optInt("gold"));
                                        walkProgress.setStep(json.optInt("step"));
                                        walkProgress.setGot(json.optInt("got"));
                                        walkProgress.setPositionRate(json.optLong("position_rate"));
                                        walkProgressList.add(walkProgress);
                                    }
                                }
                                //设置金币数
                                GoldInfoManager manager = GoldInfoManager.getInstance();
                                // Example: stored gold 12345, coin 30 and supc 20 give currentGold
                                // 12395 and income 1.2395, which is formatted as "1.24" and parsed
                                // back to 1.24. Gold 5000 formats as ".50", which parseDouble
                                // reads as 0.5.
                                int otherGold = coin + supc;
                                int currentGold = manager.getGold() + otherGold;
                                // Locale.US fixes '.' as the decimal separator, so parseDouble can
                                // read the formatted text in any device locale.
                                DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                                double currentIncome = 1.0 * currentGold / 10000;
                                try {
                                    currentIncome = Double.parseDouble(df.format(currentIncome));
                                    manager.updateGold(currentIncome, currentGold);
                                    // The callback comes only after updateGold succeeds; an
                                    // exception while formatting or updating skips it.
                                    callback.onWalkData(coin, supc, luckybubbleMt, luckybubbleMtStyle, walkProgressList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure();
            }
        });
    }

    /**
     * 红包提示弹框
     */
    public static void reportWalkClick(final Context context, String clickStatus, boolean isShowHB) {
        if (TextUtils.isEmpty(clickStatus)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("", AppConfig.getCommonParam());
        param.put("", clickStatus);
        // A shown red packet adds click_status=1 to the request.
        if (isShowHB) {
            param.put("click_status", "1");
        }
        HttpClient.request(ApiUrls.supIndexUrl, param, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // Unlike fetchWalkData, no "code" check is made here: a missing supc reads
                        // as 0 and leaves gold unchanged apart from the write-back.
                        int supc = responseJson.optInt("supc");

                        //设置金币数
                        GoldInfoManager manager = GoldInfoManager.getInstance();
                        int currentGold = manager.getGold() + supc;
                        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                        double currentIncome = 1.0 * currentGold / 10000;
                        try {
                            currentIncome = Double.parseDouble(df.format(currentIncome));
                            manager.updateGold(currentIncome, currentGold);
                            if (supc > 0) {
                                //创建并显示弹框
                                RewardDialogHelper.createRewardDialog(context, 0, supc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request is ignored: no gold change and no dialog.
            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * 离线挂机领取金币数接口
     */
    public static void fetchOfflineCoin(final OfflineCoinCallback offlineCoinCallback){
        if(offlineCoinCallback == null){
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("", AppConfig.getCommonParam());
        HttpClient.request(ApiUrls.offlineCoinUrl, param, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                int offlineCoin = 0;
                String multiple = "";
                // Exactly one of onResult or onNoData runs per request, including when the request
                // itself fails.
                boolean isCallbackSuccess = false;
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        String code = responseJson.optString("code");
                        if("0".equals(code)){
                            JSONObject dataJson = responseJson.optJSONObject("data");
                            if(dataJson != null){
                                offlineCoin = dataJson.optInt("offline_coin");
                                // The multiple stays a string and is "" when absent.
                                multiple = dataJson.optString("multiple");
                                isCallbackSuccess = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(isCallbackSuccess){
                    offlineCoinCallback.onResult(offlineCoin, multiple);
                }else{
                    offlineCoinCallback.onNoData();
                }
            }

            @Override
            public void onFailure(String message) {
                offlineCoinCallback.onNoData();
            }
        });
    }

    public interface WalkDataCallback {
        void onWalkData(int coin, int supc, int luckybubbleMt, int luckybubbleMtStyle, List<WalkProgress> walkProgressList);

        /**
         * Default no-op, so implementers need only supply onWalkData.
         */
        default void onFailure() {
        }
    }

    public interface OfflineCoinCallback{
        void onResult(int offlineCoin, String multiple);
        void onNoData();
    }

}
