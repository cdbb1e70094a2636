/*
 * Turns accelerometer readings into shake events for whoever last called start. start clears any
 * earlier registration, takes the callback and registers for the default accelerometer; stop
 * unregisters and drops the callback. Each reading is checked against the callback's switch and
 * sensitivity at that moment, so both can change without a restart.
 */
package util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hears the phone being shaken (accelerometer): a jolt stronger than the sensitivity allows, at
 * most one a second, while the callback says shaking is on.
 */
public class ShakeDetector implements SensorEventListener {
    private static final ShakeDetector INSTANCE = new ShakeDetector();

    /** The shake switch and sensitivity (0..100, higher reacts to lighter shakes), and the action. */
    public interface Callback {
        int getSensitivity();

        boolean isEnabled();

        void onShake();
    }

    private SensorManager sensorManager;
    private Callback callback;
    private long lastShake;

    public static ShakeDetector getInstance() {
        return INSTANCE;
    }

    public void start(Context context, Callback callback) {
        // Unregisters first, so a second start never leaves two registrations or an old callback
        // behind.
        stop();
        this.callback = callback;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing registers, and onShake never fires.
        if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
        sensorManager = null;
        callback = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (callback == null || !callback.isEnabled()) return;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Total acceleration in g. At rest it is about 1, because gravity is included in the
        // readings.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        // sensitivity 100 reacts at 1.5 g, 0 at 3.5 g
        double threshold = 3.5 - Math.max(0, Math.min(100, callback.getSensitivity())) / 50.0;
        long now = System.currentTimeMillis();
        // For example, sensitivity 50 gives 3.5 - 1.0 = 2.5 g. A jolt of 2.6 g then fires, but
        // only if more than 1000 ms have passed since the last shake.
        if (g > threshold && now - lastShake > 1000) {
            lastShake = now;
            callback.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
