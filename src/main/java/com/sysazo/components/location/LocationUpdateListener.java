/*
 * Callbacks through which LocationSource reports fixes, satellite snapshots, provider failures and
 * enable changes, tagged with a provider type that may be null for fixes.
 */
package com.sysazo.components.location;

import android.location.Location;

public interface LocationUpdateListener {

    void onLocationChanged(LocationSource.ProviderType provider, Location location);
    void onSatelliteStatusChanged(LocationSource.ProviderType provider, SatelliteStatus status);
    void onProviderFailed(LocationSource.ProviderType provider);
    void onProviderEnabledChanged(LocationSource.ProviderType provider, boolean isEnabled);

}
