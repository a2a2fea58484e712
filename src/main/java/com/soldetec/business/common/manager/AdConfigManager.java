/*
 * Holds the user's coin and cash balance in memory and tells registered listeners each time it
 * changes. requestGoldInfo is the way in from the network: it posts the login token, writes the
 * answer through updateBalance, and then reports the stored balance to an optional one-shot
 * callback. Rewards and logout write through updateBalance as well, so every change reaches the
 * same listeners. refresh, setCallback and setInfoCallback differ only in the callback they pass.
 */
package com.soldetec.business.common.manager;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's coin balance (10000 coins make one yuan): fetched from the backend, updated by
 * rewards, and announced to every listener.
 */
public class AdConfigManager {

    public interface CoinChangeListener {
        void onCoinChanged(double rmb, int coin);
    }

    public interface GoldChangeListener {
        void onGoldChanged(double money, int coin);
    }

    public interface GoldInfoCallback {
        void success(double money, int gold);
    }

    /**
     * Holds objects of both listener interfaces in one list. An object that implements both
     * interfaces gets both calls on each update.
     */
    private final List<Object> listeners = new ArrayList<>();
    private int coin;
    private double cash;

    protected AdConfigManager() {
    }

    /**
     * Returns the GoldInfoManager singleton, so this name and that one read and write the same
     * balance.
     */
    public static AdConfigManager getInstance() {
        return GoldInfoManager.getInstance();
    }

    public void addListener(CoinChangeListener listener) {
        addListenerObject(listener);
    }

    public void addListener(GoldChangeListener listener) {
        addListenerObject(listener);
    }

    private void addListenerObject(Object listener) {
        // Null is ignored. An object already in the list, by equals, is not added a second time,
        // so it is told once per update.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public int getCoin() {
        return coin;
    }

    public double getCash() {
        return cash;
    }

    public int getTotalGold() {
        return coin;
    }

    public int getTotalGolds() {
        return coin;
    }

    public double getTotalCash() {
        return cash;
    }

    public double getTotalMoney() {
        return cash;
    }

    /** The coin account of the signed-in user. */
    public String getCoinId() {
        return AppConfig.getUserId();
    }

    /** 1: coins. */
    public int getCoinType() {
        return 1;
    }

    /**
     * Sets the balance and tells every listener.
     */
    public void updateBalance(double money, int coin) {
        // Both values are stored before any listener runs, so a listener that reads getCoin() or
        // getCash() sees the new balance.
        this.cash = money;
        this.coin = coin;
        // Loops over a copy, so a listener may add or remove listeners while it is called without
        // breaking the iteration.
        for (Object listener : new ArrayList<>(listeners)) {
            if (listener instanceof CoinChangeListener) {
                ((CoinChangeListener) listener).onCoinChanged(money, coin);
            }
            if (listener instanceof GoldChangeListener) {
                ((GoldChangeListener) listener).onGoldChanged(money, coin);
            }
        }
    }

    public void refresh() {
        requestGoldInfo(null);
    }

    public void setCallback(GoldInfoCallback callback) {
        requestGoldInfo(callback);
    }

    public void setInfoCallback(GoldInfoCallback callback) {
        requestGoldInfo(callback);
    }

    /**
     * Fetches the balance of the signed-in user; a signed-out user has none.
     */
    public void requestGoldInfo(final GoldInfoCallback callback) {
        // A signed-out user sends no request: the balance is zeroed, listeners hear 0 and 0, and
        // the callback is answered at once on the calling thread.
        if (!AppConfig.isLoggedIn()) {
            updateBalance(0, 0);
            if (callback != null) {
                callback.success(0, 0);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The login token goes as "lt" and is the only parameter that identifies the account.
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.post(ApiUrls.bonusSelectUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    if (data != null) {
                        // If "money" is missing it reads as 0, and a missing "gold" reads as 0 by
                        // optInt's default. If the answer has no "data" object, the stored balance
                        // is left as it was.
                        updateBalance(data.optDouble("money", 0), data.optInt("gold"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing threw, and then reports the balance held before the
                // request.
                if (callback != null) {
                    callback.success(cash, coin);
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request also answers through success, with the last stored balance, so
                // the callback cannot tell failure from an unchanged balance.
                if (callback != null) {
                    callback.success(cash, coin);
                }
            }
        });
    }
}
