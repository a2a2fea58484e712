package com.soldetec.business.walk.view.bean;

/**
 * Plain data holder for one walk's summary; start and end times are kept as strings, unparsed and
 * unchecked.
 */
public class WalkSummary {

    private String title;
    /**
     * Numeric fields stay 0 and string fields null until their setters run.
     */
    private int steps;
    private int distance;
    private int calories;
    private int duration;
    private String subtitle;
    private String endTime;
    private String startTime;
    private String note;
    /**
     * goal is stored as passed; nothing here compares it with steps.
     */
    private int goal;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getGoal() {
        return goal;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
