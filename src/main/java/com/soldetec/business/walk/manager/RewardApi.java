/*
 * Provides static HTTP calls for red bag rewards: requestRedBags fetches the list and claimReward
 * claims one. Both send the login token as lt through HttpClient and turn JSON data into
 * RewardInfo objects with parseRewardInfo. requestRedBags calls its callback only after a
 * successful, non-empty parse. claimReward's handlers report either success or one of three
 * numeric failure codes.
 */
package com.soldetec.business.walk.manager;

import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.polling.settings.PollingSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardApi {

    public static void requestRedBags(RedBagListCallback callback) {
        // Without a user id, or while the verify-code switch is on, no request is made and the
        // callback is never called.
        if (TextUtils.isEmpty(AppConfig.getUserId())
                || PollingSwitch.isVerifyCodeEnabled()) {
            return;
        }
        Map<String, String> fa = new HashMap<>();
        fa.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiUrls.floatRedbagUrl, fa, new HttpCallback() {

            @Override
            public void onFailure(String s) {

            }

            @Override
            public void onSuccess(String s) {

                // result stays null for a code other than "0", an empty redbag_info, or any
                // exception, such as a missing data object from getJSONObject. In those cases the
                // callback is skipped.
                List<RewardInfo> result = null;
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    if (TextUtils.equals(code, "0")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray redbagInfo = data.optJSONArray("redbag_info");
                        if (redbagInfo != null && redbagInfo.length() > 0) {
                            result = new ArrayList<>();
                            for (int i = 0; i < redbagInfo.length(); i++) {
                                // Sequence is the 1-based position in the array, so the third
                                // element gets 3.
                                RewardInfo info = parseRewardInfo(redbagInfo.optJSONObject(i), i + 1);
                                // Elements that fail to parse are dropped, and the rest are still
                                // delivered.
                                if (info != null) {
                                    result.add(info);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null && result != null) {
                    callback.onRedBagsLoaded(result);
                }
            }
        });
    }

    public static void claimReward(int type, String ecpmInfo, RewardCallback callback) {
        Map<String, String> fa = new HashMap<>();
        fa.put("lt", AppConfig.getLoginToken());
        // type is sent to the server and also becomes the sequence of the returned RewardInfo.
        fa.put("type", String.valueOf(type));
        if (!TextUtils.isEmpty(ecpmInfo)) {
            fa.put("ecpm_info", ecpmInfo);
        }
        HttpClient.request(ApiUrls.floatRedbagCoinUrl, fa, new HttpCallback() {
            @Override
            public void onFailure(String s) {
                if (callback != null) {
                    callback.onFail(401);
                }
            }

            @Override
            public void onSuccess(String s) {

                RewardInfo item = null;
                String code = null;
                int supc = 0;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject callbackJson = new JSONObject(s);
                        code = callbackJson.optString("code");
                        // supc defaults to 0 when absent and is passed on as surplusCoinToday.
                        supc = callbackJson.optInt("supc");
                        if (TextUtils.equals("0", code)) {
                            JSONObject json = callbackJson.optJSONObject("data");
                            item = parseRewardInfo(json, type);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    // Code "0" with parsed data gives onSuccess. Codes "1" and "2" give 402 and
                    // 403. Anything else gives 401, including an empty body, a parse error, or "0"
                    // without usable data.
                    if (TextUtils.equals("0", code) && item != null) {
                        callback.onSuccess(item, supc);
                    } else {
                        if (TextUtils.equals("1", code)) {
                            callback.onFail(402);
                        } else if (TextUtils.equals("2", code)) {
                            callback.onFail(403);
                        } else {
                            callback.onFail(401);
                        }
                    }
                }
            }
        });
    }

    public interface RewardCallback {
        void onSuccess(RewardInfo info, int surplusCoinToday);
        void onFail(int code);
    }

    public interface RedBagListCallback {
        void onRedBagsLoaded(List<RewardInfo> list);
    }

    /**
     * coin is required through getInt, so a missing or non-numeric coin makes the result null. The
     * other fields fall back to 0 or an empty string.
     */
    private static RewardInfo parseRewardInfo(JSONObject obj, int sequence) {
        if (obj != null) {
            try {
                RewardInfo info = new RewardInfo();
                info.setStatus(obj.optInt("status"));
                info.setCoin(obj.getInt("coin"));
                info.setUrl(obj.optString("url"));
                info.setCountdown(obj.optInt("countdown"));
                info.setSequence(sequence);
                return info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only sequence comes from the caller. The other fields are copied from the response by
     * parseRewardInfo.
     */
    public static class RewardInfo {

        private int sequence;
        private int status;
        private int coin;
        private int countdown;
        private String url;

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
