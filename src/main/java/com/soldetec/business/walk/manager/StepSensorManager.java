/*
 * Wraps the device step-counter sensor and registers it only once, when the first listener is
 * added. Each reading is fanned out to every listener as a StepData carrying the step count, epoch
 * seconds and seconds since boot. A listener added after registration gets the registration result
 * and a replay of the last reading, flagged as first. The sensor is looked up only on KitKat or
 * later.
 */
package com.soldetec.business.walk.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.walk.bean.StepData;
import com.soldetec.business.walk.callback.StepChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 传感器管理
 */
public class StepSensorManager implements SensorEventListener {

    private static volatile StepSensorManager instance;
    /**
     * Copy-on-write lets listeners be added during a dispatch without disturbing the running loop.
     */
    private CopyOnWriteArrayList<StepChangeListener> listeners;

    /**
     * firstReading stays true until the first event after registering has been delivered;
     * registered holds the result of registerListener.
     */
    private boolean firstReading = true, registered;
    /**
     * A single object that is overwritten on each reading, so a listener that keeps it sees later
     * values.
     */
    private StepData stepData;

    private SensorManager sensorManager;
    private Sensor stepSensor;

    private StepSensorManager() {
        if (sensorManager == null) {
            sensorManager = (SensorManager)AppGlobals.getContext().getSystemService(Context.SENSOR_SERVICE);
        }

        if (stepSensor == null && sensorManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }

        listeners = new CopyOnWriteArrayList<>();
    }

    public static StepSensorManager getInstance() {
        if (instance == null) {
            synchronized (StepSensorManager.class) {
                if (instance == null) {
                    instance = new StepSensorManager();
                }
            }
        }
        return instance;
    }

    public boolean hasStepSensor() {
        return stepSensor != null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null) {
            // The step counter reports a running total in values[0], which is truncated from float
            // to int here.
            updateStepCount((int)event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        //no op
    }

    private void updateStepCount(int joltCount) {
        if (stepData == null) {
            stepData = new StepData();
        }

        stepData.steps = joltCount;
        // timestamp is wall-clock epoch seconds; duration is seconds since boot from
        // elapsedRealtime.
        stepData.timestamp = System.currentTimeMillis() / 1000;
        stepData.duration = SystemClock.elapsedRealtime() / 1000;

        if (listeners != null) {
            for (StepChangeListener listener : listeners) {
                listener.onStepDataUpdated(firstReading, stepData);
            }
        }

        firstReading = false;
    }

    public void addListener(StepChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        // Registration is retried on each addListener while it has not succeeded. Example: with no
        // sensor, registered stays false and every listener is told false.
        if (!registered) {
            if (sensorManager != null && stepSensor != null) {
                firstReading = true;
                registered = sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            listener.onSensorRegistered(registered);
        } else {
            // The replay is marked first=true so a late listener can take the current total as its
            // starting point.
            listener.onSensorRegistered(registered);

            if (stepData != null) {
                listener.onStepDataUpdated(true, stepData);
            }
        }
    }
}
