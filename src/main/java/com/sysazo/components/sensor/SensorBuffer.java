/*
 * Keeps a sliding window of recent readings from a single sensor type. Each event appends a
 * SensorSample, drops the oldest samples until the window spans at most windowMillis (2000 ms),
 * and then notifies the optional listener. drain hands out the buffered samples and empties the
 * buffer. Both the event path and drain lock the SensorBuffer instance, so drain never sees a
 * half-trimmed window. Each SensorSample copies the event values, negated for the accelerometer,
 * and is stamped with wall-clock time.
 */
package com.sysazo.components.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayDeque;

public class SensorBuffer {

    public interface SampleListener {
        void onSample(SensorSample sample);
    }

    private int windowMillis = 2000;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final ArrayDeque<SensorSample> samples = new ArrayDeque<>();
    private SampleListener listener = null;

    public SensorBuffer(Context context, int type) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks this type, and start and stop then
        // do nothing.
        sensor = sensorManager.getDefaultSensor(type);
    }

    public void start() {
        if (sensor != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(sensorListener, sensor);
        }
    }

    /**
     * Returns the samples oldest first. The array is empty if nothing has arrived since the last
     * drain.
     */
    public synchronized SensorSample[] drain() {
        SensorSample[] result = new SensorSample[samples.size()];
        samples.toArray(result);
        samples.clear();
        return result;
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (SensorBuffer.this) {
                if (event.sensor.getType() == sensor.getType()) {
                    samples.addLast(new SensorSample(event));
                    // Example: with samples at 0, 1500 and 2600 ms, the span of 2600 exceeds 2000,
                    // so 0 is dropped. The span is then 1100 and trimming stops. A single sample
                    // spans 0 and is never dropped.
                    while (windowMillis < (samples.getLast().timestamp - samples.getFirst().timestamp)) {
                        samples.removeFirst();
                    }
                    // The listener field is read once into a local. The callback runs while the
                    // lock is held.
                    SampleListener listener = SensorBuffer.this.listener;
                    if (listener != null) {
                        listener.onSample(samples.getLast());
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static class SensorSample implements Cloneable {

        /**
         * The time is taken at construction with currentTimeMillis, not from event.timestamp, so
         * the window is measured in wall-clock milliseconds.
         */
        private long timestamp = System.currentTimeMillis();
        private float[] values;

        public SensorSample(SensorEvent event) {
            // 加速度センサーの値は符号を反転して保持する
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // For example, an accelerometer reading of (0, 0, 9.8) is stored as (0, 0, -9.8).
                values = negate(event.values);
            } else {
                // The values are copied because the framework may reuse the event and its array
                // after the callback returns.
                values = event.values.clone();
            }
        }

        private float[] negate(float[] values) {
            float[] result = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                result[i] = values[i] * -1;
            }
            return result;
        }

        public float valueAt(int i) {
            return values[i];
        }

        /**
         * super.clone is shallow, so the values array is cloned as well. This keeps accumulate on
         * the copy from altering the original.
         */
        public SensorSample copy() {
            SensorSample clone = null;
            try {
                clone = (SensorSample) super.clone();
                clone.timestamp = this.timestamp;
                clone.values = clone.values.clone();
                System.arraycopy(this.values, 0, clone.values, 0, this.values.length);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return clone;
        }

        /**
         * Adds element by element in place and leaves the timestamp unchanged. Example: (1, 2, 3)
         * plus (0.5, 0.5, 0.5) gives (1.5, 2.5, 3.5). If the lengths differ, it returns false and
         * changes nothing.
         */
        public boolean accumulate(SensorSample sample) {
            if (values.length != sample.values.length) {
                return false;
            }
            for (int i = 0; i < values.length; i++) {
                values[i] += sample.values[i];
            }
            return true;
        }

        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }
    }
}
