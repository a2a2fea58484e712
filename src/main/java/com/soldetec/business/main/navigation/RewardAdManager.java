/*
 * Fetches reward ad settings and reports ad eCPM for the "video" or "pic" type. Both requests send
 * the login token and turn the response's data block into a RewardConfig through
 * parseRewardConfig. A report also yields the coin amount for its type. Results go to the single
 * RewardListener and are dropped when none is set.
 */
package com.soldetec.business.main.navigation;

import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.polling.settings.PollingSwitch;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告奖励配置接口类
 * <p>
 * 处理奖励广告配置的拉取和 eCPM 数据上报，
 * 包括视频和图片两种类型。
 * <p>
 * 使用方法：创建实例，调用 setListener()，然后调用 loadRewardConfig()。
 */
public class RewardAdManager {

    /**
     * 激励配置数据模型
     * <p>
     * 包含金币数量和倒计时。
     */
    public static class RewardConfig {

        /**
         * 配置状态（0=禁用）
         */
        private int status;

        /**
         * 倒计时
         */
        private int countdown;

        /**
         * 图片奖励的金币数量
         */
        private int picCoin;

        /**
         * 视频奖励的金币数量
         */
        private int videoCoin;

        /**
         * 获取服务器返回的配置状态
         *
         * @return 状态值（0=禁用）
         */
        public int getStatus() {
            return status;
        }

        /**
         * 设置配置状态
         *
         * @param status 状态值（0=禁用）
         */
        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * 获取倒计时
         *
         * @return 倒计时
         */
        public int getCountdown() {
            return countdown;
        }

        /**
         * 设置倒计时
         *
         * @param countdown 倒计时
         */
        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        /**
         * 获取图片奖励的金币数量
         *
         * @return 图片广告奖励金币数
         */
        public int getPicCoin() {
            return picCoin;
        }

        /**
         * 设置图片广告奖励的金币数量
         *
         * @param picCoin 金币数量
         */
        public void setPicCoin(int picCoin) {
            this.picCoin = picCoin;
        }

        /**
         * 获取视频奖励的金币数量
         *
         * @return 视频广告奖励金币数
         */
        public int getVideoCoin() {
            return videoCoin;
        }

        /**
         * 设置视频广告奖励的金币数量
         *
         * @param videoCoin 金币数量
         */
        public void setVideoCoin(int videoCoin) {
            this.videoCoin = videoCoin;
        }

        /**
         * 判断奖励功能是否禁用
         *
         * @return 如果禁用则返回 true
         */
        public boolean isDisabled() {
            // Any nonzero status, including a negative one, counts as enabled.
            return status == 0;
        }
    }

    /**
     * 奖励配置更新的回调监听器
     */
    public interface RewardListener {

        /**
         * 奖励配置更新时调用
         *
         * @param config 新的配置对象
         */
        void onConfigReceived(RewardConfig config);

        /**
         * eCPM 数据上报成功且获取到奖励金币时调用
         *
         * @param coin     获得的金币数量
         * @param supCount 服务器返回的 supc
         */
        void onEcpmReceived(int coin, int supCount);

        /**
         * 上报 eCPM 后但未获得奖励时调用
         */
        void onNoReward();
    }

    /**
     * Read when each response arrives, so the listener current at that moment receives the result.
     */
    private RewardListener listener;

    /**
     * 拉取服务器的奖励配置
     */
    public void loadRewardConfig() {
        // Skipped with no callback at all when AppConfig.isRewardEnabled() is false or the
        // verification switch is on.
        if (AppConfig.isRewardEnabled() && !PollingSwitch.isVerifyCodeEnabled()) {
            fetchRewardConfig();
        }
    }

    /**
     * 设置奖励事件监听器
     *
     * @param listener 监听器实例
     */
    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /**
     * 上报视频广告 eCPM 数据到服务器
     *
     * @param ecpm eCPM 信息
     */
    public void reportVideoEcpm(String ecpm) {
        reportEcpm("video", ecpm);
    }

    /**
     * 上报图片广告 eCPM 数据到服务器
     *
     * @param ecpm eCPM 信息
     */
    public void reportPicEcpm(String ecpm) {
        reportEcpm("pic", ecpm);
    }

    private void fetchRewardConfig() {
        String loginToken = AppConfig.getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("lt", loginToken);
        HttpClient.post(ApiUrls.timesAwardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // 确保配置有效才能回调
                RewardConfig config = null;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String code = json.optString("code");
                        if (TextUtils.equals("0", code)) {
                            JSONObject dataObj = json.optJSONObject("data");
                            config = parseRewardConfig(dataObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only code "0" with a parsable data block reaches the listener; failures, empty
                // bodies and parse errors are silent.
                if (null != listener && null != config) {
                    listener.onConfigReceived(config);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Sends the type and, only when non-empty, ecpm_info. A parsed config gives onEcpmReceived
     * with pic_coin for "pic" and video_coin for any other type, then onConfigReceived; every
     * other outcome gives onNoReward.
     */
    private void reportEcpm(final String type, String ecpm) {
        String loginToken = AppConfig.getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("lt", loginToken);
        params.put("type", type);
        if (!TextUtils.isEmpty(ecpm)) {
            params.put("ecpm_info", ecpm);
        }

        HttpClient.post(ApiUrls.timesAwardCoinUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                RewardConfig config = null;
                int supCount = 0;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String code = json.optString("code");
                        // Read from the top level before the code check, defaulting to 0, but
                        // passed on only when a config is parsed.
                        supCount = json.optInt("supc");
                        if (TextUtils.equals("0", code)) {
                            JSONObject dataObj = json.optJSONObject("data");
                            config = parseRewardConfig(dataObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (null != listener) {
                    if (null != config) {
                        // Example: type "pic" with a response of
                        // {"code":"0","supc":2,"data":{"status":1,"pic_coin":50,"video_coin":100}}
                        // gives onEcpmReceived(50, 2), then onConfigReceived with countdown 0.
                        listener.onEcpmReceived(TextUtils.equals("pic", type) ?
                                config.getPicCoin() : config.getVideoCoin(), supCount);
                        listener.onConfigReceived(config);
                    } else {
                        listener.onNoReward();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (null != listener) {
                    listener.onNoReward();
                }
            }
        });
    }

    /**
     * Requires status, pic_coin and video_coin: getInt throws when one is missing or not a number,
     * and the method then returns null. countdown is optional and becomes 0 through optInt when
     * absent.
     */
    private RewardConfig parseRewardConfig(JSONObject json) {
        if (null == json)
            return null;

        try {
            RewardConfig config = new RewardConfig();
            config.setStatus(json.getInt("status"));
            config.setPicCoin(json.getInt("pic_coin"));
            config.setVideoCoin(json.getInt("video_coin"));
            config.setCountdown(json.optInt("countdown"));
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
