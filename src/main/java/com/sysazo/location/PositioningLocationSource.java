/*
 * Adapts a walking-mode PositioningManager to the app's LocationSource contract. Each positioning
 * result becomes a location, accuracy and direction update plus an availability flag for the
 * StatusCallback passed to start. Every result carrying raw GPS data is also written through
 * LastLocationStore. start and requestLastLocation first require fine or coarse location
 * permission. statusCallback defaults to a shared no-op, so events arriving before start or after
 * stop go nowhere.
 */
package com.sysazo.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.positioning2.location.IntervalLocationProvider;
import com.sysazo.components.positioning2.location.NTLocationData;
import com.sysazo.components.positioning2.location.NTPositioningResult;
import com.sysazo.components.positioning2.location.PositioningManager;
import com.sysazo.components.positioning2.location.TransportMode;

/**
 * Positioningを使用した位置情報提供
 */
public final class PositioningLocationSource implements LocationSource, PositioningManager.PositioningCallback {

    private final Context context;
    private final PositioningManager positioning;

    /**
     * Whether the previous result carried a GPS location; onResult combines it with the current
     * result to compute the availability flag.
     */
    private boolean hasLocation;

    private final NoOpStatusCallback noOpCallback = new NoOpStatusCallback();
    /**
     * Starts as the no-op and is reset to it in stop, so positioning events never hit a null or
     * stale listener.
     */
    private StatusCallback statusCallback = noOpCallback;

    public PositioningLocationSource(Context context) {
        this.context = context;

        IntervalLocationProvider provider = new IntervalLocationProvider(this.context.getApplicationContext());
        PositioningManager positioning = new PositioningManager(provider);
        PositioningManager.PositioningSettings settings = positioning.getSettings();
        settings.setTransportType(TransportMode.WALK);
        positioning.getSettings().enableInitialDirection();
        this.positioning = positioning;
    }

    @Override
    public void stop() {
        positioning.stopUpdates();
        // Swapped back to the no-op before the manager's callback is detached, so no event
        // delivered in between reaches the old listener.
        statusCallback = noOpCallback;
        positioning.setCallback(null);
    }

    @Override
    public void requestLastLocation(LocationCallback callback) {
        boolean allowedFineLocation = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean allowedCoarseLocation = checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (!allowedFineLocation && !allowedCoarseLocation) {
            callback.onUnavailable();
            return;
        }

        NTLocationData data = positioning.getLastLocationData();
        NTGeoLocation geoLocation = data != null ? data.getLocation() : null;
        // A missing last fix and a fix with no location both report unavailable, the same as
        // missing permissions.
        if (data == null || geoLocation == null) {
            callback.onUnavailable();
            return;
        }

        callback.onLocation(geoLocation, data.getAccuracy());
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void start(final StatusCallback callback) {
        // 権限がない場合位置情報を取得しない
        boolean allowedFineLocation = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean allowedCoarseLocation = checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Without either permission start returns silently: no callback is registered,
        // statusCallback stays the no-op, and the caller gets no availability update at all.
        if (!allowedFineLocation && !allowedCoarseLocation) return;

        positioning.setCallback(this);
        statusCallback = callback;
        positioning.start();
    }

    @Override
    public void onStatusChanged(com.sysazo.components.location.LocationSource.ProviderType providerType, boolean available) {
        statusCallback.onAvailabilityChanged(available);
    }

    @Override
    public void onResult(NTPositioningResult positioningResult) {

        if (positioningResult == null) return;

        NTGeoLocation location = positioningResult.getLocation();
        // Accuracy falls back to 0 when the result has no raw GPS data, so 0 is reported both for
        // missing data and a genuine zero.
        float accuracy = positioningResult.getOrgGpsData() != null ? positioningResult.getOrgGpsData().getAccuracy() : 0F;
        int direction = positioningResult.getDirection();

        // 既にGPS位置情報が更新されているかどうか
        boolean isGpsUpdated = positioningResult.getOrgGpsData() != null ? positioningResult.getOrgGpsData().getLocation() != null : false;

        statusCallback.onLocationUpdate(location, accuracy, direction);
        // Availability is the OR of the previous and current GPS state, so it drops one result
        // late: a GPS result followed by two results without GPS reports true, true, false.
        statusCallback.onAvailabilityChanged(hasLocation || isGpsUpdated);

        // 位置情報の保存
        if (positioningResult.getOrgGpsData() != null) {
            // saveLocation itself skips data whose location is null, so only raw fixes with a
            // location replace the stored one.
            LastLocationStore.companion.saveLocation(context, positioningResult.getOrgGpsData());
        }
        // Updated only after reporting, so the next result sees this result's GPS state.
        hasLocation = isGpsUpdated;
    }

    @Override
    public void onError(PositioningManager.RoadChangeError roadChangeError, String s) {

    }

    @Override
    public void refresh() {
        // Shuts the manager down rather than restarting it; statusCallback and the registered
        // callback are left unchanged.
        positioning.shutdown();
    }

    private boolean checkPermission(final String permission) {
        return (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

}
