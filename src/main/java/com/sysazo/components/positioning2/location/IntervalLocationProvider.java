/*
 * Adds a fallback timer to the sensor provider: each GPS notification records its
 * elapsed-real-time stamp, then re-arms message 16 for the estimated interval and message 32 for
 * 60 s. If no newer fix arrives first, message 16 pushes sensor-only data every second and message
 * 32 calls pauseLocation every 60 s. The handler exists only after start, and stop and release
 * drop both pending messages.
 */
package com.sysazo.components.positioning2.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sysazo.components.location.LocationSource.ProviderType;

public class IntervalLocationProvider extends SensorLocationProvider {

    private static final String TAG = "b";

    private final IntervalEstimator intervalController = new IntervalEstimator();

    private Handler handler = null;

    public IntervalLocationProvider(Context context) {
        super(context);
    }

    @Override
    protected void notifyListener(ProviderType status, long elapsedRealTime, Location loc, NTSensorData sensor) {
        // Only GPS fixes feed the estimator and push the timers back; other statuses pass straight
        // through to the superclass.
        if (status == ProviderType.GPS) {
            intervalController.recordTimestamp(elapsedRealTime);
            scheduleNextUpdate();
        }
        super.notifyListener(status, elapsedRealTime, loc, sensor);
    }

    private void scheduleNextUpdate() {
        int updateInterval = intervalController.estimateInterval();
        // A non-positive estimate schedules nothing and leaves any pending messages in place;
        // removing before sending keeps at most one of each message queued.
        if (handler != null && updateInterval > 0) {
            handler.removeMessages(16);
            handler.sendMessageDelayed(handler.obtainMessage(16), updateInterval);

            handler.removeMessages(32);
            handler.sendMessageDelayed(handler.obtainMessage(32), 60000L);
        }
    }

    private void cancelUpdates() {
        if (handler != null) {
            handler.removeMessages(16);
            handler.removeMessages(32);
        }
    }

    private void onUpdateTimer() {
        // Sends wall-clock time with null location arguments, so the listener receives sensor data
        // alone.
        getListener().onSensorData(System.currentTimeMillis(), null, null, buildSensorData());
        if (handler != null) {
            handler.removeMessages(16);
            handler.sendMessageDelayed(handler.obtainMessage(16), 1000L);
        }
    }

    @Override
    public void start(TransportMode type, Looper looper, LocationListener2 listener) {
        super.start(type, looper, listener);
        intervalController.reset();
        handler = new Handler(looper, new TimerCallback());
    }

    @Override
    public void stop() {
        super.stop();

        cancelUpdates();
    }

    @Override
    public void release() {
        super.release();
        cancelUpdates();
    }

    private class TimerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    onUpdateTimer();
                    return true;

                case 32:
                    pauseLocation();

                    handler.removeMessages(32);
                    handler.sendMessageDelayed(handler.obtainMessage(32), 60000L);
                    return true;
            }
            return false;
        }
    }
}
