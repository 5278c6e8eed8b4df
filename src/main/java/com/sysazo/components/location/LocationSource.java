/*
 * Merges a fused provider and the raw GPS provider behind one LocationUpdateListener. start stores
 * the listener, interval and looper, creates a LocationUpdateHandler that receives fixes from both
 * providers, and starts each enabled provider; the source counts as running while that handler is
 * set. The handler forwards every fix and may stop the fused provider in favour of GPS, depending
 * on which provider delivered the fix and how quickly fused fixes arrive. Satellite status reaches
 * the listener from an inner GnssStatus callback or GpsStatus listener chosen by API level. A fair
 * lock serialises start, refresh, stop and the provider switch.
 */
package com.sysazo.components.location;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.locks.ReentrantLock;

public class LocationSource {

    public enum ProviderType {
        GPS,
        FUSED,
    }

    /**
     * start calls isRunning and stopProviders while already holding this lock, which works because
     * a thread may re-acquire a ReentrantLock it owns.
     */
    private final ReentrantLock lock = new ReentrantLock(true);
    private final GpsLocationController gpsProvider;
    private final FusedLocationController fusedProvider;

    /**
     * Newest fix seen, shared by getLastLocation and the handler, which also measures the gap
     * between fixes from it.
     */
    private Location lastLocation;

    /**
     * The active update handler; non-null exactly while updates are running, as isRunning checks.
     */
    private LocationUpdateHandler satelliteStatus;
    private LocationUpdateListener listener;
    private Looper looper;
    private long interval;
    private boolean useGps = true;
    private boolean useFused = true;

    private boolean gpsActive = false;
    /**
     * Consecutive fused fixes arriving under two seconds apart; reset whenever fused updates
     * start.
     */
    private int fastFixCount = 0;

    public LocationSource(Context context) {
        this.gpsProvider = new GpsLocationController(context);
        this.fusedProvider = new FusedLocationController(context);
    }

    /**
     * Returns the fix with the larger getTime, treating null as absent; on equal times the first
     * argument wins, e.g. times 1000 and 1000 return location1.
     */
    private static Location newerLocation(Location location1, Location location2) {
        if (location1 == null) {
            return location2;
        } else if (location2 == null) {
            return location1;
        } else if (location2.getTime() > location1.getTime()) {
            return location2;
        }
        return location1;
    }

    /**
     * Start GPS update. Must be locked when call this.
     *
     * @return TRUE if starting location update was successful, false otherwise
     */
    private boolean startGps() {
        final LocationUpdateHandler satellite = satelliteStatus;
        // Without a handler there is nothing to deliver fixes to, so GPS is not started.
        if (satellite == null) {
            return false;
        }

        boolean succeeded = false;
        // API 24+ registers a GnssStatus callback, older levels a GpsStatus listener; both report
        // satellites back through this class.
        if (LocationPermissions.isNougatOrLater()) {
            succeeded = gpsProvider.startGnssUpdates(looper, satellite, new GnssStatusCallback());
        } else {
            succeeded = this.gpsProvider.startGpsUpdates(looper, satellite, new GpsStatusListener());
        }

        final LocationUpdateListener listener = this.listener;
        // The listener hears of the failure only when one is set.
        if (!succeeded && listener != null) {
            listener.onProviderFailed(ProviderType.GPS);
        }

        return succeeded;
    }

    /**
     * Stop GPS update. Must be locked when call this.
     */
    private void stopGps() {
        gpsProvider.stop();
    }

    /**
     * Start location update for fused location. Must be locked when call this.
     *
     * @return True if starting location update was successful, false otherwise
     */
    private boolean startFused() {
        final LocationUpdateHandler satellite = satelliteStatus;
        if (satellite == null) {
            return false;
        }

        // Fused updates use high-accuracy priority at the interval given to start and deliver to
        // the same handler as GPS.
        boolean succeeded = fusedProvider.startUpdates(LocationRequest.PRIORITY_HIGH_ACCURACY,
                interval, looper, satellite);

        if (succeeded) {
            // Restarting fused begins a fresh count of rapid fixes, so a refresh also resets the
            // switch heuristic.
            fastFixCount = 0;
        } else {
            final LocationUpdateListener listener = this.listener;
            if (listener != null) {
                listener.onProviderFailed(ProviderType.FUSED);
            }
        }
        return succeeded;
    }

    /**
     * Stop location update for fused location. Must be locked when call this.
     */
    private void stopFused() {
        fusedProvider.stop();
    }

    private boolean isRunning() {
        lock.lock();
        try {
            return satelliteStatus != null;
        } finally {
            lock.unlock();
        }
    }

    private boolean hasEnabledProvider() {
        return useFused || useGps;
    }

    /**
     * Stops any providers and releases resources that were running.
     */
    public final void shutdown() {
        // Providers are stopped before the fused controller is released; the looper is quit only
        // if a reference is still held, since stopProviders clears it.
        stopProviders();

        fusedProvider.release();

        if (looper != null) {
            looper.quit();
        }
    }

    public boolean start(LocationUpdateListener listener, long interval, Looper looper) {
        lock.lock();
        try {
            // Already running or both providers disabled: nothing is stored or started.
            if (isRunning() || !hasEnabledProvider()) {
                return false;
            }

            // Parameters The listener will receive the location updates.
            this.listener = listener;
            this.interval = interval;
            this.looper = looper; // Looper used at requesting UpdateLocation

            // Handler that receives the updates from both providers.
            this.satelliteStatus = new LocationUpdateHandler();

            boolean succeeded = false;
            if (useFused) {
                // The |= keeps success if either provider starts, so one working provider is
                // enough.
                succeeded |= startFused();
            }

            // GPS is skipped only when gpsActive is set and the fused provider is already active;
            // otherwise it starts when enabled.
            if (!(gpsActive && fusedProvider.isActive())) {
                if (useGps) {
                    succeeded |= startGps();
                }
            }

            if (!succeeded) {
                // Both providers failed: undo the fields set above so isRunning reads false again.
                stopProviders();
                return false;
            }

            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Refresh location update.
     * Disconnect and reconnect location provider. Do nothing if location update is not running.
     *
     * @return True if refresh was done, false if refresh is not needed
     */
    public boolean refresh() {
        lock.lock();
        try {
            if (!isRunning()) {
                return false;
            }

            // Only providers currently active are restarted; one that failed at start stays off.
            if (useFused && fusedProvider.isActive()) {
                stopFused();
                startFused();
            }

            if (useGps && gpsProvider.isActive()) {
                stopGps();
                startGps();
            }

            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stop location update.
     * Do nothing if sensors are not running.
     *
     * @return True if stop was done, false if stop is not needed
     */
    public boolean stopProviders() {
        lock.lock();
        try {
            if (!isRunning()) {
                return false;
            }

            // GpsLocationController.stop returns early when no GPS session is active, so stopping
            // both is fine even if only fused started.
            stopFused();
            stopGps();

            // Clearing the handler marks the source stopped; clearing the listener makes later
            // callbacks from either provider skip delivery.
            satelliteStatus = null;
            listener = null;
            looper = null;

            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 最後に取得した位置情報
     */
    public Location getLastLocation() {
        // The GPS last-known fix is read whenever GPS is usable, even with useGps false, while
        // fused is consulted only when enabled.
        final Location gpsLocation = gpsProvider.getLastKnownLocation();

        Location fusedLocation = null;
        if (useFused) {
            fusedLocation = fusedProvider.getLastLocation();
        }

        Location location = gpsLocation;
        location = newerLocation(location, fusedLocation);
        // Including the cached fix keeps the result from going back in time, e.g. a cached time of
        // 5000 beats provider fixes at 4000.
        location = newerLocation(location, this.lastLocation);
        this.lastLocation = location;

        return this.lastLocation;
    }

    @TargetApi(24)
    private class GnssStatusCallback extends GnssStatus.Callback {

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            super.onSatelliteStatusChanged(status);

            final LocationUpdateListener listener = LocationSource.this.listener;
            if (listener != null) {
                SatelliteStatus gpsStatus = new SatelliteStatus(status);
                listener.onSatelliteStatusChanged(ProviderType.GPS, gpsStatus);
            }
        }
    }

    private class GpsStatusListener implements GpsStatus.Listener {

        @Override
        public void onGpsStatusChanged(int event) {
            // Only satellite-status events are forwarded; the satellites are re-read from the
            // manager because the event carries only its code.
            if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                return;
            }

            final LocationUpdateListener listener = LocationSource.this.listener;
            // Null when GPS is no longer usable, in which case nothing is reported.
            final GpsStatus basic = LocationSource.this.gpsProvider.getGpsStatus();
            if (listener != null && basic != null) {
                SatelliteStatus gpsStatus = new SatelliteStatus(basic);
                listener.onSatelliteStatusChanged(ProviderType.GPS, gpsStatus);
            }
        }
    }

    private class LocationUpdateHandler implements android.location.LocationListener,
            FusedLocationController.FusedLocationCallback {

        /**
         * Maps the fix's provider name to the enum; any other name yields null, which is still
         * passed to the listener.
         */
        private ProviderType providerFor(String provider) {
            if (TextUtils.equals(provider, LocationManager.GPS_PROVIDER)) {
                return ProviderType.GPS;
            }
            if (TextUtils.equals(provider, "fused")) {
                return ProviderType.FUSED;
            }
            return null;
        }

        /**
         * Counts fixes strictly between 0 and 2000 ms after the previous one and resets on any
         * other gap; true once more than five in a row arrive, e.g. fixes 1000 ms apart give
         * counts 1 to 6 and the sixth returns true.
         */
        private boolean isRapidFix(long elapsedTime) {
            if (0 < elapsedTime && elapsedTime < 2000) {
                fastFixCount++;
            } else {
                fastFixCount = 0;
            }

            if (5 < fastFixCount) {
                return true;
            }

            return false;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }

            // With no earlier fix the gap stays 0, which isRapidFix treats as breaking the run.
            long elapsedTime = 0L;
            if (lastLocation != null) {
                elapsedTime = location.getTime() - lastLocation.getTime();
            }
            // Stored before the switch logic so the next fix measures its gap from this one,
            // whatever its provider.
            lastLocation = location;

            final ProviderType provider = providerFor(location.getProvider());
            // Switching is considered only while fused is running: a GPS fix when gpsActive is
            // false, or a rapid run of fused fixes while gpsActive is true, stops fused.
            if (fusedProvider.isActive()) {
                boolean switchProvider = false;
                if (provider == ProviderType.GPS) {
                    switchProvider = !gpsActive;
                } else if (provider == ProviderType.FUSED) {
                    if (gpsActive) {
                        switchProvider = isRapidFix(elapsedTime);
                    }
                }

                if (switchProvider) {
                    // The lock is taken here because this runs from provider callbacks, outside
                    // start, refresh and stop.
                    lock.lock();
                    try {
                        stopFused();
                        // GPS is restarted only in the gpsActive case.
                        if (gpsActive) {
                            startGps();
                        }
                    } finally {
                        lock.unlock();
                    }
                }
            }

            LocationUpdateListener listener = LocationSource.this.listener;
            if (listener != null) {
                listener.onLocationChanged(provider, location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderDisabled(String provider) {
            final LocationUpdateListener listener = LocationSource.this.listener;
            if (listener != null) {
                // Only GPS enable changes are reported here; fused availability arrives through
                // onAvailabilityChanged.
                if (TextUtils.equals(provider, LocationManager.GPS_PROVIDER)) {
                    listener.onProviderEnabledChanged(ProviderType.GPS, false);
                }
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            final LocationUpdateListener listener = LocationSource.this.listener;
            if (listener != null) {
                if (TextUtils.equals(provider, LocationManager.GPS_PROVIDER)) {
                    listener.onProviderEnabledChanged(ProviderType.GPS, true);
                }
            }
        }

        @Override
        public void onRequestFailed() {
            final LocationUpdateListener listener = LocationSource.this.listener;
            if (listener != null) {
                // Fused request failures arrive here asynchronously, separate from the synchronous
                // report in startFused.
                listener.onProviderFailed(ProviderType.FUSED);
            }
        }

        @Override
        public void onAvailabilityChanged(boolean isAvailable) {
            final LocationUpdateListener listener = LocationSource.this.listener;
            if (listener != null) {
                listener.onProviderEnabledChanged(ProviderType.FUSED, isAvailable);
            }
        }
    }

}
