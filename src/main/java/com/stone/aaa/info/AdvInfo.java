package com.stone.aaa.info;

/**
 * The report data of an ad: its tag and two values that the mediation reports send along.
 */
public class AdvInfo {
    public int primaryValue;
    public int secondaryValue;
    private final String tag;

    public AdvInfo(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
