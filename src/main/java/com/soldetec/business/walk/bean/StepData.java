package com.soldetec.business.walk.bean;

/**
 * One step-counter reading: the sensor's running total, the wall-clock time and the time since
 * boot, both in seconds.
 */
public class StepData {
    public int steps;
    public long timestamp;
    public long duration;
}
