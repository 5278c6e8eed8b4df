/*
 * Owns a dedicated handler thread and ties a LocationProvider to a PositioningHandler running on
 * it. The constructor starts the thread at once. start passes that looper, the handler as the
 * listener, and the transport mode from the settings to the provider. Settings live in the
 * handler, and each setter forwards a request to it before storing the value. shutdown clears the
 * callback, then stops and releases the provider.
 */
package com.sysazo.components.positioning2.location;

import android.location.Location;
import android.os.HandlerThread;
import android.os.Looper;

import com.sysazo.components.location.LocationSource.ProviderType;

/**
 * PositioningManager interacts with all other modules to provide location service of NTPositioning.
 */
public class PositioningManager {

    private static final String TAG = "e";

    private final LocationProvider provider;

    private PositioningHandler handler;
    private Looper looper;

    public PositioningManager(LocationProvider provider) {
        this.provider = provider;

        initThread();
    }

    private void initThread() {
        // The instance hash in the name tells apart the threads of several managers.
        final HandlerThread thread = new HandlerThread("positioning" + hashCode());
        thread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler below
        // is bound to the new thread.
        looper = thread.getLooper();
        handler = new PositioningHandler(looper);
    }

    public void shutdown() {
        handler.requestDestroy();
        handler.setCallback(null);

        // stop runs only for a started provider, but release runs in every case.
        if (provider.isStarted()) {
            provider.stop();
        }
        provider.release();
    }

    public void setCallback(PositioningCallback callback) {
        handler.setCallback(callback);
    }

    public void start() {
        provider.start(getSettings().getTransportType(), looper, handler);
    }

    public void stopUpdates() {
        provider.stop();
    }

    /**
     * Get {@link NTLocationData} acquired from the last location.
     *
     * @return {@link NTLocationData}
     */
    public NTLocationData getLastLocationData() {
        final Location location = provider.getLastLocation();
        // Null when the provider has no fix; otherwise the location's own UTC time keys the data.
        return location != null ? new NTLocationData.Builder(location.getTime()).setLocation(location).build() : null;
    }

    public PositioningSettings getSettings() {
        return handler.getSettings();
    }


    public static class PositioningSettings {
        private TransportMode transportType = TransportMode.CAR;
        private boolean enabled3D = false;

        private boolean learningEnabled = false;

        private boolean initialDirectionEnabled = false;

        private final PositioningHandler handler;

        PositioningSettings(PositioningHandler handler) {
            this.handler = handler;
        }

        public TransportMode getTransportType() {
            return transportType;
        }

        public void setTransportType(TransportMode transportType) {
            // The handler is told first, then the getter reflects the new mode.
            handler.requestTransportType(transportType);
            this.transportType = transportType;
        }

        public boolean is3DEnabled() {
            return enabled3D;
        }

        public PositioningSettings enableInitialDirection() {
            handler.requestInitialDirection();
            initialDirectionEnabled = true;
            return this;
        }
    }

    public enum LoadResult {
        SUCCESS,
        FILE_ERROR,
        ERROR
    }

    public enum RoadChangeError {

        /**
         * Codes group the errors: the three CHANGE_ROAD constants share 1, so compare constants,
         * not codes, to tell them apart.
         */
        GPS_ERROR(2),

        CHANGE_ROAD_NOT_FOUND(1),

        CHANGE_ROAD_PROCESSING(1),

        CHANGE_ROAD_DISABLE(1),

        NONE(0);

        public final int code;

        RoadChangeError(int code) {
            this.code = code;
        }
    }

    public interface LoadCallback {

        void onLoaded(LoadResult result);
    }

    public interface PositioningCallback {

        void onStatusChanged(ProviderType status, boolean enabled);

        void onResult(NTPositioningResult result);

        void onError(RoadChangeError error, String message);
    }
}
