package com.soldetec.business.walk.view.bean;

/**
 * Progress values are stored as given; ratio is never computed from current and max here.
 */
public class WalkProgress {

    private int current;
    private int max;
    private float ratio;
    private int level;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int progress) {
        this.current = progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
