/*
 * Keeps the application context for device-id lookups and follows the gyroscope, holding its two
 * latest readings as strings. init must run first: before it getDeviceId returns "" and both
 * readings stay "". Each sensor event shifts the current reading into the previous one.
 */
package com.zennorel.common.business.antifraud;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zennorel.common.util.DeviceIdUtil;

/**
 * The anti-fraud module: the device id it keys reports by, and the gyroscope's last two readings
 * (a real phone moves a little between them; an emulator reads the same).
 */
public class StatsHelper {
    private static Context appContext;
    private static String lastGyro = "";
    private static String thisGyro = "";

    public static void init(Context context) {
        // Only the first call registers the listener; later calls, even with another context,
        // return here.
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        SensorManager manager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = manager != null ? manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) : null;
        if (gyro != null) {
            manager.registerListener(new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    lastGyro = thisGyro;
                    // A reading is x,y,z joined by commas; on a device without a gyroscope both
                    // values stay empty.
                    thisGyro = event.values[0] + "," + event.values[1] + "," + event.values[2];
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            }, gyro, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static String getDeviceId() {
        return appContext == null ? "" : DeviceIdUtil.getAndroidId(appContext);
    }

    public static String getLastGyro() {
        return lastGyro;
    }

    public static String getThisGyro() {
        return thisGyro;
    }
}
