/*
 * Keeps one shared copy of the user's sign-in state from the server and keeps it in step with
 * sign-in reports. requestSignInfo fetches the state, numbers each day entry from 1, works out the
 * bonus for the day in focus, and pushes the result to the single registered info listener. signIn
 * reports a sign-in through reportSign, patches the cached state from the response, then notifies
 * that listener and the per-call result callback. A requesting flag allows one sign-in report in
 * flight at a time. Result delivery depends on requestSignInfo having succeeded first, because
 * reportSign only reports back while the cached state is non-null.
 */
package com.soldetec.business.sign;

import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.sign.bean.SimpleSignInfo;
import com.soldetec.business.sign.bean.SimpleSignItem;
import com.soldetec.business.utils.RewardFlags;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签到管理
 * */
public class SignManager {

    /**
     * volatile makes a thread that skips the lock still see a fully built instance once the
     * reference is set.
     */
    private static volatile SignManager instance;

    private SignManager() {
    }

    public static SignManager getInstance() {
        // Double-checked locking: the outer test avoids locking after creation, and the inner test
        // stops two threads that both passed the outer test from each creating an instance.
        if (instance == null) {
            synchronized (SignManager.class) {
                if (instance == null) {
                    instance = new SignManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until the first successful info request. Each such request replaces it outright, and a
     * sign-in patches it in place.
     */
    private SimpleSignInfo signInfo;
    /**
     * One listener only; a later set replaces the earlier one.
     */
    private SignInfoCallback infoCallback;

    /**
     * Set before the sign request is sent and cleared in both the success and failure callbacks.
     */
    private boolean requesting;//是否正在签到

    public SimpleSignInfo getSignInfo() {
        return signInfo;
    }

    public void setInfoCallback(SignInfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    /**
     * Returns silently when logged out or when signing is switched off. A failure or a code other
     * than "0" leaves the cached state and the listener untouched.
     */
    public void requestSignInfo() {
        if(!AppConfig.isLoggedIn()){
            return;
        }
        if(!RewardFlags.isSignEnabled()){
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiUrls.signIndexUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            // Replaces the cached state even if parsing yields null, and in that
                            // case the listener below receives null.
                            signInfo = JsonUtils.fromJson(jsonObject.optString("data"), SimpleSignInfo.class);
                            if (signInfo != null) {
                                List<SimpleSignItem> items = signInfo.getConfig();
                                int days = 0;
                                // Numbers the entries 1, 2, 3… in list order. SignItemViewHolder
                                // compares these numbers with the signed count to decide which
                                // cell gets the toast badge.
                                for (SimpleSignItem item : items) {
                                    item.setDays(++days);
                                }
                                // Example: signNum 3 and not signed today gives index 3, so the
                                // fourth day's coin becomes the bonus. If already signed today, 3
                                // drops to 2, so index 2 is the third day, today's reward.
                                int signedDays = signInfo.getSignNum();
                                if (signInfo.isTodayIsSign()) {
                                    signedDays--;//由于当天的显示图的是“已签”所以数量-1
                                    // Writes the same timestamp key that SignRewardDialog.show
                                    // writes.
                                    PreferenceStore.putLong("key_sign_dialog_show_time",System.currentTimeMillis());
                                }
                                // A negative index or one past the end of the list leaves the
                                // parsed bonus unchanged.
                                if (signedDays >= 0 && items.size() > signedDays) {
                                    signInfo.setBonus(items.get(signedDays).getCoin());
                                }
                            }
                            if (infoCallback != null) {
                                infoCallback.onSignInfoUpdated(signInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    public interface SignInfoCallback {
        void onSignInfoUpdated(SimpleSignInfo signInfo);
    }

    /**
     * Sends a null num and no ad info. It does not read the cached state, so a report is sent even
     * before any info request, but its results are only delivered when state exists.
     */
    public void signIn(SignResultCallback callback) {
        reportSign(null, null, callback);
    }

    /**
     * Returns without reporting until info has been loaded. On success the non-empty num also
     * marks the state as doubled.
     */
    public void signIn(String ecpmInfo, SignResultCallback callback) {
        if (signInfo == null) {
            return;
        }
        int signNum = signInfo.getSignNum();
        reportSign(signNum + "", ecpmInfo, callback);
    }

    private void reportSign(final String num, String ecpmInfo, final SignResultCallback callback) {
        if(!AppConfig.isLoggedIn()){
            return;
        }
        if(requesting){
            return;
        }
        requesting = true;
        Map<String,String> params = new HashMap<>();
        params.put("num", num);
        params.put("lt", AppConfig.getLoginToken());
        // ad info is only sent when non-empty.
        if(!TextUtils.isEmpty(ecpmInfo)) {
            params.put("ecpm_info", ecpmInfo);
        }
        HttpClient.request(ApiUrls.signUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            // supc is read from the top level of the response; num and bonus are
                            // read from its data object.
                            int supc = jsonObject.optInt("supc");
                            JSONObject dataJson = jsonObject.optJSONObject("data");
                            int newNum = dataJson.optInt("num");
                            int bonus = dataJson.optInt("bonus");
                            // Without cached state a successful sign-in notifies no one.
                            if (signInfo != null) {
                                // A missing or zero num keeps the old count.
                                if (newNum > 0) {
                                    signInfo.setSignNum(newNum); //更新签到次数
                                }
                                signInfo.setTodayIsSign(true);//更新为今日已签
                                signInfo.setBonus(bonus);//更新本次奖励
                                if (!TextUtils.isEmpty(num)) {
                                    signInfo.setGetDouble(true);
                                }
                                if (infoCallback != null) {
                                    infoCallback.onSignInfoUpdated(signInfo);
                                }
                                if (callback != null) {
                                    callback.onSignResult(bonus, supc, signInfo);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the catch so that a parse exception still clears the flag and later
                // sign-ins are not blocked.
                requesting = false;
            }

            @Override
            public void onFailure(String result) {
                requesting = false;
            }
        });
    }

    public interface SignResultCallback {
        /**
         * @param bonus      奖励金币数量
         * @param supgoldNum 接口返回的 supc 值
         * @param signInfo   更新后的签到信息
         */
        void onSignResult(int bonus, int supgoldNum, SimpleSignInfo signInfo);
    }
}
