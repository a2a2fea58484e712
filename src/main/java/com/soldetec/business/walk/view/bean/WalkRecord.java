package com.soldetec.business.walk.view.bean;

/**
 * One lucky bubble: its id, type, coin amount, step count, a flag for showing the coin amount and
 * an optional summary.
 */
public class WalkRecord {

    private int id;
    private int type;
    private int coin;
    private int step;
    private boolean display;
    /**
     * 0 while the bubble waits to be collected.
     */
    private int state;
    /**
     * summary is null until set, so callers must check it before use.
     */
    private WalkSummary summary;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public WalkSummary getSummary() {
        return summary;
    }

    public void setSummary(WalkSummary summary) {
        this.summary = summary;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
