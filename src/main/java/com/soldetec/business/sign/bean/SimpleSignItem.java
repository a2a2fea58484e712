package com.soldetec.business.sign.bean;

/**
 * One day of the seven-day sign (gson): its coins, its name and is_sign (2: signed). days is
 * numbered from 1 by SignManager.
 */
public class SimpleSignItem {
    private int days;
    private int coin;
    private String name;
    private int is_sign;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getCoin() {
        return coin;
    }

    public String getName() {
        return name;
    }

    public int getIs_sign() {
        return is_sign;
    }
}
