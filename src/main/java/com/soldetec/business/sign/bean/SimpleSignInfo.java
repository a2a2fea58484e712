package com.soldetec.business.sign.bean;

import java.util.List;

/**
 * The seven-day sign state from signIndexUrl (gson): the days' rewards, how many days are signed,
 * whether today is signed and its double taken, and today's bonus.
 */
public class SimpleSignInfo {
    private List<SimpleSignItem> config;
    private int signNum;
    private boolean todayIsSign;
    private boolean getDouble;
    private int bonus;

    public List<SimpleSignItem> getConfig() {
        return config;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public boolean isTodayIsSign() {
        return todayIsSign;
    }

    public void setTodayIsSign(boolean todayIsSign) {
        this.todayIsSign = todayIsSign;
    }

    public boolean isGetDouble() {
        return getDouble;
    }

    public void setGetDouble(boolean getDouble) {
        this.getDouble = getDouble;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }
}
