package com.soldetec.business.taskcenter.bean;

/**
 * One day of the sign calendar: its state (1 signed, 2 missed or plain, 4 a box ahead, 8 a day
 * ahead, 16 today to sign), its coins and whether it holds a box.
 */
public class SignCalendarBean {
    private String signver;
    private int type;
    private int goal;
    private boolean box;

    public String getSignver() {
        return signver;
    }

    public void setSignver(String signver) {
        this.signver = signver;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public boolean isBox() {
        return box;
    }

    public void setBox(boolean box) {
        this.box = box;
    }
}
