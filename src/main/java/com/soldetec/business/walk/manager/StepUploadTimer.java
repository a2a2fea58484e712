/*
 * Periodically calls StepManager.syncStepData on a Timer thread, at an interval given in minutes.
 * setIntervalMinutes reschedules only when the value changes, and zero or a negative value stops
 * the task. Nothing is scheduled on devices without a step sensor.
 */
package com.soldetec.business.walk.manager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 步数同步定时器
 */
public class StepUploadTimer {

    private static volatile StepUploadTimer instance;

    private Timer timer;
    private TimerTask timerTask;
    private int intervalMinutes;
    /**
     * One minute in milliseconds; example: 5 minutes gives 300000 ms for both the first delay and
     * the period.
     */
    private final int intervalMillis = 1 * 60 * 1000;

    public static StepUploadTimer getInstance() {
        if (instance == null) {
            synchronized (StepUploadTimer.class) {
                if (instance == null) {
                    instance = new StepUploadTimer();
                }
            }
        }
        return instance;
    }

    /**
     * 设置定时间隔
     * @param minute 间隔时间，单位：分钟
     */
    public void setIntervalMinutes(int minute) {
        // Passing the current value again leaves the running schedule untouched.
        if (intervalMinutes != minute) {
            intervalMinutes = minute;

            if (intervalMinutes > 0) {
                cancelTimer();
                startTimer();
            } else {
                cancelTimer();
            }
        }
    }

    private void startTimer() {
        // The interval is already stored here, so calling again with the same value will not
        // schedule anything later.
        if (!StepSensorManager.getInstance().hasStepSensor())
            return; // 没有传感器不处理

        if (timer == null) {
            // The Timer is reused, and cancelTimer cancels only the task, so the same timer thread
            // serves later schedules.
            timer = new Timer();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                StepManager.getInstance().syncStepData();
            }
        };

        timer.schedule(timerTask, intervalMinutes * intervalMillis, intervalMinutes * intervalMillis);
    }

    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
