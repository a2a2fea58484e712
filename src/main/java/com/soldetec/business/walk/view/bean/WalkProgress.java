package com.soldetec.business.walk.view.bean;

/**
 * Step reward values are stored as given; positionRate is never computed from gold and step here.
 */
public class WalkProgress {

    private int gold;
    private int step;
    private float positionRate;
    private int got;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setPositionRate(float positionRate) {
        this.positionRate = positionRate;
    }

    public int getGot() {
        return got;
    }

    public void setGot(int got) {
        this.got = got;
    }
}
