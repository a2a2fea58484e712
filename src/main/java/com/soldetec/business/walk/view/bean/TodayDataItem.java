package com.soldetec.business.walk.view.bean;

/**
 * The "today_data" row: today's distance and calories and yesterday's steps, as display text.
 */
public class TodayDataItem extends WalkItem {
    private String distance;
    private String calories;
    private String yesterdayStep;

    public String getDistance() {
        return distance;
    }

    public String getCalories() {
        return calories;
    }

    public String getYesterdayStep() {
        return yesterdayStep;
    }
}
