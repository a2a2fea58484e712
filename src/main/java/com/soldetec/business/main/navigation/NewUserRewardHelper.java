/*
 * Claims the new-user coin reward from the server and reports the outcome. requestReward reports 4
 * at once when there is no account id. Otherwise it sends the request and maps success,
 * already-received and error to 1, 2 and 3, showing a toast only when the caller's RewardCondition
 * returns false. A missing account id or an error sets the preference new_user_wait_add_coin, and
 * claimWaitingReward later retries, clearing it on success or already-received.
 * requestNewUserReward parses the JSON reply, updates the local balance on code 0, and clears the
 * per-account new-user dialog preferences on codes 0 and -1.
 */
package com.soldetec.business.main.navigation;

import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.NumberUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class NewUserRewardHelper {
    /**
     * False while a requestReward call awaits its result, true otherwise.
     */
    private boolean rewardPending = true;

    public void requestReward(final String ecpm, final RewardCondition condition, final ResultCallback<Integer> callback) {
        // Cleared before branching; the no-account path sets it back at once through notifyResult.
        rewardPending = false;
        if (TextUtils.isEmpty(AppConfig.getAccountId())) {
            // Marks the reward as unclaimed so claimWaitingReward can retry once an account
            // exists.
            PreferenceStore.putBoolean("new_user_wait_add_coin", true);
            notifyResult(callback, 4);
        } else {
            requestNewUserReward(ecpm, new RewardCallback() {
                @Override
                public void onSuccess(int add, int total) {
                    // The condition is evaluated when the reply arrives, not when requestReward
                    // was called; true suppresses the toast.
                    if (!condition.test()) {
                        ToastUtils.show(R.string.new_user_reward_receive_success);
                    }
                    notifyResult(callback, 1);
                }

                @Override
                public void onAlreadyReceived() {
                    if (!condition.test()) {
                        ToastUtils.show(R.string.new_user_reward_already_receive_home);
                    }
                    notifyResult(callback, 2);
                }

                @Override
                public void onError() {
                    // Only errors set the retry flag; an already-received reply does not.
                    PreferenceStore.putBoolean("new_user_wait_add_coin", true);
                    if (!condition.test()) {
                        ToastUtils.show(R.string.bad_net_work);
                    }
                    notifyResult(callback, 3);
                }
            });
        }
    }

    /**
     * Does nothing unless an earlier attempt set the flag; passing null ecpm means no ecpm_info is
     * sent.
     */
    public void claimWaitingReward() {
        boolean shouldClaim = PreferenceStore.getBoolean("new_user_wait_add_coin", false);
        if (!shouldClaim) {
            return;
        } else {
            requestNewUserReward(null, new RewardCallback() {
                @Override
                public void onSuccess(int add, int total) {
                    ToastUtils.show(R.string.new_user_reward_receive_success);
                    PreferenceStore.putBoolean("new_user_wait_add_coin", false);
                }

                @Override
                public void onAlreadyReceived() {
                    ToastUtils.show(R.string.new_user_reward_already_receive_home);
                    PreferenceStore.putBoolean("new_user_wait_add_coin", false);
                }

                // An error leaves the flag set, so the next call tries again.
                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * The flag is reset before the callback, so the callback may start another request.
     */
    private void notifyResult(ResultCallback<Integer> callback, int value) {
        rewardPending = true;
        if (callback != null) {
            callback.onResult(value);
        }
    }

    private void requestNewUserReward(String ecpm, final RewardCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLt());
        // ecpm_info is added only when non-empty, so null and "" behave the same.
        if (!TextUtils.isEmpty(ecpm)) {
            params.put("ecpm_info", ecpm);
        }
        HttpClient.request(ApiUrls.freshRewardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // If the reply is empty or unparsable, code stays null and the reply falls through
                // to onError.
                int bonus = 0;
                int supc = 0;
                String code = null;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.optString("code");
                        supc = obj.optInt("supc");
                        if ("0".equals(code)) {
                            // getJSONObject throws when data is missing. code is already "0" by
                            // then, so the catch leads to the success path with bonus 0.
                            JSONObject data = obj.getJSONObject("data");
                            if (data != null) {
                                bonus = NumberUtils.parseInt(data.optString("bonus"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.equals(code, "0")) {
                    if (callback != null) {
                        // The success callback runs before the local balance is updated, so it
                        // still sees the old AdConfigManager coin value.
                        callback.onSuccess(bonus, supc);
                    }
                    int adAfterCoin = AdConfigManager.getInstance().getCoin() + bonus;
                    DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                    // Example: a coin value of 12345 plus a bonus of 500 gives 12845, which
                    // becomes 1.2845 and is formatted to "1.28". Locale.US keeps '.' as the
                    // separator so the string parses back as a double.
                    double yuan = NumberUtils.parseDouble(decimalFormat.format(adAfterCoin * 1.0 / 10000));
                    AdConfigManager.getInstance().updateBalance(yuan, adAfterCoin);
                    AccountEventDispatcher.getInstance().dispatch(25);
                    // Keys carry the account id read when the reply arrives, so each account keeps
                    // its own dialog flags.
                    PreferenceStore.putString("new_user_dialog_cache" + AppConfig.getAccountId(), "0");
                    PreferenceStore.putBoolean("need_show_new_user_dialog" + AppConfig.getAccountId(), false);
                } else if (TextUtils.equals(code, "-1")) {
                    PreferenceStore.putString("new_user_dialog_cache" + AppConfig.getAccountId(), "0");
                    PreferenceStore.putBoolean("need_show_new_user_dialog" + AppConfig.getAccountId(), false);
                    if (callback != null) {
                        callback.onAlreadyReceived();
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public boolean isRewardPending() {
        return rewardPending;
    }

    /**
     * Lets the caller decide at reply time whether the helper stays silent: true suppresses the
     * toasts in requestReward.
     */
    public interface RewardCondition {
        boolean test();
    }

    private interface RewardCallback {
        void onSuccess(int add, int total);

        void onAlreadyReceived();

        void onError();
    }
}
