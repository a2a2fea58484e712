package com.soldetec.business.polling.bean;

/**
 * What the polling config says about polling itself: the seconds until the next fetch.
 */
public class PollingConfigInfo {
    private int polling_interval = 300;

    public int getPolling_interval() {
        return polling_interval;
    }

    public void setPolling_interval(int polling_interval) {
        this.polling_interval = polling_interval;
    }
}
