package com.soldetec.business.walk.view.bean;

/**
 * One walk's record: steps against targetSteps, kcal, duration, a finished flag and an optional
 * summary.
 */
public class WalkRecord {

    private int stepCount;
    private int targetSteps;
    private int kcal;
    private int durationSeconds;
    private boolean finished;
    /**
     * 0 while the bubble waits to be collected.
     */
    private int state;
    /**
     * summary is null until set, so callers must check it before use.
     */
    private WalkSummary summary;

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getTargetSteps() {
        return targetSteps;
    }

    public void setTargetSteps(int targetSteps) {
        this.targetSteps = targetSteps;
    }

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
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
