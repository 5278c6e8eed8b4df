/*
 * Wraps the platform LocationManager to run one GPS-provider session at a time, registering a
 * location listener together with either a GnssStatus callback (API 24+) or a legacy GpsStatus
 * listener. Each start path checks canUseGps and isActive under the write lock, and stop
 * unregisters whatever was stored, so a session must be stopped before another start can succeed.
 * The stored location listener is the marker of an active session that isActive reads. The
 * last-location and status queries return null when GPS can't be used.
 */
package com.sysazo.components.location;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class GpsLocationController {

    /**
     * Fair read/write lock guarding the three listener fields; start and stop hold the write lock
     * and still call isActive, which takes the read lock, because a write-lock holder may also
     * acquire the read lock.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    private final LocationManager locationManager;
    private final Context context;

    private LocationListener listener;
    private GpsStatus.Listener gpsStatusListener;
    private GnssStatus.Callback gnssStatusCallback;

    GpsLocationController(Context context) {
        super();
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Requires the GPS provider to exist, both fine and coarse location to be declared by the app,
     * and at least one of them granted at runtime; returns false at the first unmet condition.
     */
    private boolean canUseGps() {
        // GPS を搭載しているか
        if (!isGpsProviderAvailable()) {
            return false;
        }

        // 位置情報許可の確認をする
        if (!LocationPermissions.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || !LocationPermissions.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return false;
        }

        // 実行時の位置情報権限が許可されているか確認をする
        if (!LocationPermissions.hasLocationPermission(context)) {
            return false;
        }

        return true;
    }

    void stop() {
        lock.writeLock().lock();
        try {
            // With nothing registered there is nothing to remove, so repeated stop calls have no
            // effect.
            if (!isActive()) {
                return;
            }

            // GnssStatus unregistering exists only from API 24, so below that the field is just
            // cleared.
            if (LocationPermissions.isNougatOrLater()) {
                if (gnssStatusCallback != null) {
                    locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
                }
            }
            this.gnssStatusCallback = null;

            if (gpsStatusListener != null) {
                locationManager.removeGpsStatusListener(this.gpsStatusListener);
            }
            this.gpsStatusListener = null;

            if (listener != null) {
                locationManager.removeUpdates(listener);
            }
            this.listener = null;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @TargetApi(24)
    boolean startGnssUpdates(Looper looper, LocationListener listener, GnssStatus.Callback callback) {
        lock.writeLock().lock();
        try {
            // Returns false rather than replacing an active session, so the caller's objects are
            // stored only when registration is actually attempted.
            if (!LocationPermissions.isNougatOrLater() || !canUseGps() || isActive()) {
                return false;
            }

            this.listener = listener;
            this.gnssStatusCallback = callback;

            locationManager.registerGnssStatusCallback(callback);
            // Zero minimum time and distance ask for every GPS fix, delivered on the given looper.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, looper);
        } finally {
            lock.writeLock().unlock();
        }

        return true;
    }

    boolean startGpsUpdates(Looper looper, LocationListener listener, GpsStatus.Listener gpsStatusListener) {
        lock.writeLock().lock();
        try {
            if (!canUseGps() || isActive()) {
                return false;
            }

            this.listener = listener;
            this.gpsStatusListener = gpsStatusListener;

            locationManager.addGpsStatusListener(gpsStatusListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, looper);
        } finally {
            lock.writeLock().unlock();
        }

        return true;
    }

    boolean isActive() {
        lock.readLock().lock();
        try {
            // A non-null location listener is the sole sign that a session is running.
            return listener != null;
        } finally {
            lock.readLock().unlock();
        }
    }

    Location getLastKnownLocation() {
        if (canUseGps()) {
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return null;
    }

    boolean isGpsProviderAvailable() {
        List<String> providers = locationManager.getAllProviders();
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            return true;
        }

        return false;
    }

    /**
     * Legacy snapshot used by the GpsStatus listener path; passing null makes the manager allocate
     * a new GpsStatus object.
     */
    GpsStatus getGpsStatus() {
        if (!canUseGps()) {
            return null;
        }

        GpsStatus gpsStatus = locationManager.getGpsStatus(null);
        return gpsStatus;
    }

}
