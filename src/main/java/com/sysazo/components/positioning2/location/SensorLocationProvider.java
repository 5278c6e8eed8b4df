/*
 * Collects location fixes from a LocationSource and, with each fix, hands one LocationListener2
 * the cached satellite list plus an NTSensorData holding pressure, azimuth and downsampled
 * accelerometer and gyroscope samples. start stores the listener, requests updates every 1000 on
 * the given looper and starts the sensors; stop halts them all, and release shuts the source down.
 * onLocationChanged and onSatelliteStatusChanged are synchronized, so the list is not replaced
 * while a fix is being delivered.
 */
package com.sysazo.components.positioning2.location;

import android.content.Context;
import android.hardware.Sensor;
import android.location.Location;
import android.os.Looper;

import com.sysazo.components.sensor.OrientationSensor;
import com.sysazo.components.sensor.PressureSensor;
import com.sysazo.components.sensor.SensorBuffer;
import com.sysazo.components.location.LocationSource;
import com.sysazo.components.location.LocationUpdateListener;
import com.sysazo.components.location.SatelliteInfo;
import com.sysazo.components.location.SatelliteStatus;

import java.util.List;

public class SensorLocationProvider implements LocationUpdateListener, LocationProvider {

    /**
     * No-op listener that getListener hands out while no listener is set, so callers can invoke it
     * without a null check.
     */
    private static final LocationListener2 EMPTY_LISTENER = new LocationListener2() {

        @Override
        public void onSensorData(long gpsTimestamp, Location gpsLocation, List<SatelliteInfo> satellites, NTSensorData sensorData) {
            // Do nothing.
        }

        @Override
        public void onStatusChanged(LocationSource.ProviderType gpsStatus, boolean isAvailable) {
            // Do nothing.
        }

        @Override
        public void onReset() {
            // Do nothing.
        }
    };

    private final LocationSource locationSource;

    private LocationListener2 listener;

    /**
     * Latest satellite list from onSatelliteStatusChanged; null until the first status arrives,
     * and passed as is with each fix.
     */
    private List<SatelliteInfo> samples;

    private boolean started = false;

    private final PressureSensor compass;

    private final OrientationSensor barometer;

    private final SensorBuffer accelerometer;

    private final SensorBuffer gyroscope;

    private boolean motionSensorsEnabled = false;

    public SensorLocationProvider(Context context) {
        locationSource = new LocationSource(context);
        compass = new PressureSensor(context);
        barometer = new OrientationSensor(context);
        accelerometer = new SensorBuffer(context, Sensor.TYPE_ACCELEROMETER);
        gyroscope = new SensorBuffer(context, Sensor.TYPE_GYROSCOPE);
    }

    /**
     * Picks at most 20 samples at evenly spaced indices: with 50 inputs the step is 2.5, giving 20
     * outputs from indices 0, 2, 5, 7, 10 and so on; with 20 or fewer, every sample is kept.
     */
    private SensorBuffer.SensorSample[] thinSamples(SensorBuffer.SensorSample[] input) {
        final float thin = Math.max(input.length * 1f / 20, 1f);
        final SensorBuffer.SensorSample[] output = new SensorBuffer.SensorSample[(int)(input.length / thin)];

        for (int i = 0; i < output.length; i++) {
            if (input.length <= i * thin) {
                break;
            }
            output[i] = input[(int)(i * thin)];
        }

        return output;
    }

    /**
     * Splits input into at most 20 buckets, each starting at index (int)(k * step); a bucket's
     * first sample goes in via copy() and the rest are accumulate()d into it. With 50 inputs and
     * step 2.5, bucket 0 takes 0 and 1, bucket 1 takes 2 to 4, and bucket 2 takes 5 and 6.
     */
    private SensorBuffer.SensorSample[] compressSamples(SensorBuffer.SensorSample[] input) {
        final float thin = Math.max(input.length * 1f / 20, 1f);
        final SensorBuffer.SensorSample[] output = new SensorBuffer.SensorSample[(int)(input.length / thin)];

        for (int inputIndex = 0, outputIndex = 0; inputIndex < input.length; inputIndex++) {
            // Indices below the next bucket's start belong to the last bucket filled; outputIndex
            // is at least 1 here, because index 0 never passes this test.
            if (inputIndex < (int) (outputIndex * thin)) {
                output[outputIndex - 1].accumulate(input[inputIndex]);
            } else if (output.length > outputIndex) {
                output[outputIndex++] = input[inputIndex].copy();
            } else {
                break;
            }
        }

        return output;
    }

    @Override
    public void stop() {
        locationSource.stopProviders();
        compass.stop();
        barometer.stop();
        accelerometer.stop();
        gyroscope.stop();
        started = false;
    }

    @Override
    public void onProviderFailed(LocationSource.ProviderType providerType) {
        listener.onReset();
    }

    protected void notifyListener(LocationSource.ProviderType provider, long timestamp, Location location,
        NTSensorData sensorData) {
        // Fixes are dropped while no listener is set or the location is null.
        if (listener != null && location != null) {
            listener.onSensorData(timestamp, location, samples, sensorData);
        }
    }

    @Override
    public synchronized void onLocationChanged(LocationSource.ProviderType type, Location location) {
        // The timestamp is wall-clock time at delivery, and the sensor buffers are drained into
        // this fix's data.
        notifyListener(type, System.currentTimeMillis(), location, buildSensorData());
    }

    @Override
    public synchronized void onSatelliteStatusChanged(
            LocationSource.ProviderType providerType, SatelliteStatus satelliteStatus) {
        samples = satelliteStatus.getSatellites();
    }

    @Override
    public void onProviderEnabledChanged(LocationSource.ProviderType gpsStatus, boolean isAvailable) {
        listener.onStatusChanged(gpsStatus, isAvailable);
    }

    @Override
    public void start(TransportMode transportMode, Looper looper, LocationListener2 listener) {
        this.listener = listener;

        locationSource.start(this, 1000, looper);

        if (transportMode == TransportMode.CAR) {
            compass.start();
        }
        barometer.start();

        started = true;

        if (motionSensorsEnabled) {
            accelerometer.start();
            gyroscope.start();
        }
    }

    @Override
    public Location getLastLocation() {
        return locationSource.getLastLocation();
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void release() {
        locationSource.shutdown();
    }

    protected void pauseLocation() {
        locationSource.refresh();
    }

    /**
     * Reads each sensor once per fix and takes the buffered samples from drain(); accelerations
     * are thinned by index while gyro samples are merged into buckets, each list holding at most
     * 20 entries.
     */
    protected NTSensorData buildSensorData() {
        final NTSensorData.SensorDataBuilder sensorDataBuilder = new NTSensorData.SensorDataBuilder();

        sensorDataBuilder.setPressure(compass.getPressure());
        sensorDataBuilder.setAngle(barometer.getAzimuth());
        sensorDataBuilder.addAccelerations(thinSamples(accelerometer.drain()));
        sensorDataBuilder.addGyros(compressSamples(gyroscope.drain()));

        return sensorDataBuilder.build();
    }

    protected LocationListener2 getListener() {
        return listener == null ? EMPTY_LISTENER : listener;
    }

}
