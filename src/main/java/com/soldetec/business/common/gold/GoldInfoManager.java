/*
 * Keeps the reward code's names for the one coin balance that AdConfigManager holds. Every coin
 * getter reads getCoin() and every setter goes through updateBalance, so both class names share
 * the same stored balance and the same listeners. addCoins works out the cash amount from the new
 * coin total. reset zeroes both values. The id getters read AppConfig directly.
 */
package com.soldetec.business.common.gold;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.manager.AdConfigManager;

/**
 * The coin balance under the names the reward code uses; the same object as AdConfigManager.
 */
public class GoldInfoManager extends AdConfigManager {
    /**
     * This is the only instance, and AdConfigManager.getInstance() returns it too, so the two
     * names never hold separate balances.
     */
    private static final GoldInfoManager INSTANCE = new GoldInfoManager();

    public static GoldInfoManager getInstance() {
        return INSTANCE;
    }

    public int getGold() {
        return getCoin();
    }

    public int getGoldCount() {
        return getCoin();
    }

    public int getCoinCount() {
        return getCoin();
    }

    public int getCoins() {
        return getCoin();
    }

    public double getCashAmount() {
        return getCash();
    }

    public void updateGold(double money, int coin) {
        updateBalance(money, coin);
    }

    public void setCoins(double money, int coin) {
        updateBalance(money, coin);
    }

    public void addCoins(int increment) {
        // The cash is derived from the coin total at 10000 coins per yuan: with 2500 coins held
        // and an increment of 500, the total is 3000 and the cash becomes 0.3.
        int total = getCoin() + increment;
        updateBalance(total / 10000.0, total);
    }

    /** Clears the balance on logout. */
    public void reset() {
        updateBalance(0, 0);
    }

    public String getUserId() {
        return AppConfig.getUserId();
    }

    public String getAccountId() {
        return AppConfig.getAccountId();
    }
}
