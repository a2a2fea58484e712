package com.soldetec.business.taskcenter.bean;

/**
 * The answer to a task reward: the task's progress after it (num, finish, the cooldown in
 * seconds) and the coins given.
 */
public class TaskRewardResultInfo {
    private int num;
    private int finish;
    private int time;
    private int coin;

    public int getNum() {
        return num;
    }

    public int getFinish() {
        return finish;
    }

    public int getTime() {
        return time;
    }

    public int getCoin() {
        return coin;
    }
}
