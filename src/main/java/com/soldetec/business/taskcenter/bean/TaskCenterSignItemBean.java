package com.soldetec.business.taskcenter.bean;

/**
 * One cell of the sign grid. localSignType is the cell's state: -1 no data yet, up to 5 signed
 * (1 missed, 4 and 5 a gift taken), 6 to sign, 7 a box, 8 and 9 signed and doubling possible, 10
 * and above doubled. date is yyyy-MM-dd.
 */
public class TaskCenterSignItemBean {
    private int index;
    private int day;
    private int localSignType;
    private String rewardnum;
    private String date;
    private String signver;
    private String toastMsg;
    private int extrarate;
    private boolean newUser7dSign;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getLocalSignType() {
        return localSignType;
    }

    public void setLocalSignType(int localSignType) {
        this.localSignType = localSignType;
    }

    public String getRewardnum() {
        return rewardnum;
    }

    public void setRewardnum(String rewardnum) {
        this.rewardnum = rewardnum;
    }

    public String getDate() {
        return date;
    }

    public String getSignver() {
        return signver;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public int getExtrarate() {
        return extrarate;
    }

    public boolean isNewUser7dSign() {
        return newUser7dSign;
    }
}
