/*
 * Shake detector for restoring the float ball. start registers an accelerometer listener, and each
 * reading over the threshold logs a shake event and sets float data type 0 with no push data. stop
 * unregisters the listener. The sensorManager field doubles as the running flag, so start does
 * nothing while registered and readings after stop are ignored.
 */
package com.weldeno.moduel.floatball;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.weldeno.moduel.bury.BuryManager;
import com.weldeno.util.Logger2;

/**
 * 悬浮球被拖到底部隐藏后，摇一摇手机让它重新出现。
 */
public class ShakeControl implements SensorEventListener {
    private static final String TAG = "ShakeControl";
    /** 合加速度超过重力的倍数即算一次摇动 */
    static final float SHAKE_G_FORCE = 2.5f;
    private static ShakeControl instance;
    private SensorManager sensorManager;

    private ShakeControl() {
    }

    public static ShakeControl getInstance() {
        if (instance == null) {
            instance = new ShakeControl();
        }
        return instance;
    }

    public void start(Activity activity) {
        if (activity == null || sensorManager != null) {
            return;
        }
        BuryManager.floatHide();
        // The manager comes from the application context, so the stored field does not refer to
        // the activity.
        SensorManager manager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            Logger2.warn(TAG, "no accelerometer");
            return;
        }
        sensorManager = manager;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    static boolean isShake(float x, float y, float z) {
        // Magnitude over standard gravity: a phone at rest reads about 1.0. A reading of 30 m/s²
        // gives about 3.06, which counts as a shake, since the cutoff is about 24.5 m/s².
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        return gForce > SHAKE_G_FORCE;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (sensorManager != null && isShake(event.values[0], event.values[1], event.values[2])) {
            Logger2.info(TAG, "shake");
            BuryManager.floatShake();
            FloatBallHelper.setFloatData(0, null);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
