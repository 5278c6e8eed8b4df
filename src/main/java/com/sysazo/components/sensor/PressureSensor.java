/*
 * Wraps the device barometer. start registers for pressure events at the UI rate. Each event
 * stores the latest reading in hPa and forwards it to the listener if one is set. getPressure
 * returns the stored value, which is 0 before the first event and after stop.
 */
package com.sysazo.components.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class PressureSensor {

    public interface PressureListener {
        void onPressureChanged(float hPa);
    }

    private final SensorManager sensorManager;
    private final Context context;
    private Sensor pressureSensor;
    private float pressure = 0;
    private PressureListener listener;

    public PressureSensor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * If the sensor is already held, this returns true without registering again. It returns false
     * when the device has no pressure sensor, and a later call simply tries again.
     */
    public boolean start() {
        if (pressureSensor != null) {
            return true;
        }
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (pressureSensor != null) {
            sensorManager.registerListener(sensorListener, pressureSensor, SensorManager.SENSOR_DELAY_UI);
            return true;
        }
        return false;
    }

    public void stop() {
        // Resetting to 0 makes getPressure report 0 after stop rather than a stale reading.
        pressure = 0;
        if (pressureSensor != null) {
            sensorManager.unregisterListener(sensorListener, pressureSensor);
            pressureSensor = null;
        }
    }

    public float getPressure() {
        return pressure;
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                // For this sensor type, values[0] is the atmospheric pressure in hPa.
                pressure = event.values[0];
                if (listener != null) {
                    listener.onPressureChanged(event.values[0]);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            switch (sensor.getType()) {
                case Sensor.TYPE_PRESSURE:
                    break;
            }
        }
    };

}
