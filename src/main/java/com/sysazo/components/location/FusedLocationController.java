/*
 * Wraps the Google Play fused location client so that one listener at a time receives location
 * fixes and availability changes. The controller itself is the LocationCallback registered with
 * the client. A non-null listener marks updates as running: startUpdates sets it, stop clears it,
 * and the incoming callbacks forward to it only while it is set. A fair read-write lock guards the
 * listener, with start and stop taking the write lock and the callbacks and isActive taking the
 * read lock. Each client call is gated on Play services and location permissions.
 */
package com.sysazo.components.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.locks.ReentrantReadWriteLock;

class FusedLocationController extends LocationCallback {

    /**
     * Fair mode grants the lock roughly in arrival order. Write-lock holders call isActive, which
     * works because a thread holding the write lock may also take the read lock.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    private final FusedLocationProviderClient fusedClient;
    private final Context context;

    private FusedLocationCallback listener;

    /**
     * Returns true only when Play services report SUCCESS and the fine, coarse and runtime
     * location permission checks all pass; any single failure returns false.
     */
    private boolean canUseFusedLocation() {
        // Google Play サービスが利用可能か確認する
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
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

    FusedLocationController(Context context) {
        super();
        this.context = context;
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
    }

    void stop() {
        lock.writeLock().lock();
        try {
            if (!isActive()) {
                return;
            }

            // Unregisters this controller before dropping the listener, so later callbacks see
            // null and forward nothing.
            fusedClient.removeLocationUpdates(this);
            this.listener = null;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        lock.readLock().lock();
        try {
            if (listener != null) {
                listener.onAvailabilityChanged(locationAvailability.isLocationAvailable());
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        lock.readLock().lock();
        try {
            if (listener != null) {
                // A result may batch several fixes; only the newest one is passed on.
                listener.onLocationChanged(locationResult.getLastLocation());
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    boolean startUpdates(int priority, long interval, Looper looper, FusedLocationCallback listener) {
        lock.writeLock().lock();
        try {
            // Refuses to start while a listener is set, so an existing listener is never replaced;
            // callers must stop first.
            if (!canUseFusedLocation() || isActive()) {
                return false;
            }

            // Set before the request so that callbacks arriving right away already have a target.
            this.listener = listener;

            LocationRequest request = LocationRequest.create();
            request.setPriority(priority);
            request.setInterval(interval);

            // The returned task completes later, so returning true below only means the request
            // was sent, not that it succeeded.
            Task<Void> task = fusedClient.requestLocationUpdates(request, this, looper);
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // On a later failure the listener is told, then stop() unregisters and clears
                    // it, leaving the controller ready for a new startUpdates.
                    if (FusedLocationController.this.listener != null) {
                        FusedLocationController.this.listener.onRequestFailed();

                        // requestLocationUpdate のインスタンスをオフにする
                        stop();
                    }
                }
            });
        } finally {
            lock.writeLock().unlock();
        }

        return true;
    }

    Location getLastLocation() {
        if (!canUseFusedLocation()) {
            return null;
        }

        Task<Location> task = fusedClient.getLastLocation();
        // isSuccessful is checked without waiting, so a task that has not completed yet yields
        // null just like a failed one; a completed task can also hold a null location.
        if (!task.isSuccessful()) {
            return null;
        }

        Location location = task.getResult();
        return location;
    }

    void release() {
        stop();
        // After stopping, batched locations still held by the client are flushed, but only while
        // Play services and permissions still allow the call.
        if (canUseFusedLocation()) {
            fusedClient.flushLocations();
        }
    }

    boolean isActive() {
        lock.readLock().lock();
        try {
            return listener != null;
        } finally {
            lock.readLock().unlock();
        }
    }

    interface FusedLocationCallback {
        void onRequestFailed();
        void onAvailabilityChanged(boolean isAvailable);
        void onLocationChanged(Location location);
    }

}
