package com.soldetec.business.taskcenter.bean;

/**
 * The answer to a task-center sign: the coins it gave.
 */
public class SignedInfo {
    private int rewardnum;

    public int getRewardnum() {
        return rewardnum;
    }
}
