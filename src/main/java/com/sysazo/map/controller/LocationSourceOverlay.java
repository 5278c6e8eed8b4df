/*
 * Ties a location source to the map view manager across the lifecycle: on resume it asks for the
 * last known fix and starts updates, on pause it stops them, and on destroy it refreshes the
 * source. Both callbacks forward fixes to the same manager, which onCreate must fetch before
 * resume starts the source.
 */
package com.sysazo.map.controller;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.location.LocationSource;
import com.sysazo.map.MapContext;
import com.sysazo.map.control2.MapController;

public class LocationSourceOverlay extends MapControllerBase {
    private LocationSource locationSource;
    private MapController locationManager;

    public LocationSourceOverlay(MapContext context, LocationSource locationSource) {
        super(context);
        this.locationSource = locationSource;
    }

    @Override
    public void onCreate() {
        locationManager = context.getMapViewManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The one-off last-location request comes before start, so a known fix can reach the map
        // before live updates begin.
        locationSource.requestLastLocation(createLocationListener());
        locationSource.start(createHeadingListener());
    }

    @Override
    public void onPause() {
        locationSource.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        locationSource.refresh();
        super.onDestroy();
    }

    private LocationSource.LocationCallback createLocationListener() {
        return new LocationSource.LocationCallback() {
            @Override
            public void onUnavailable() {
            }

            @Override
            public void onLocation(NTGeoLocation location, float accuracy) {
                // A last-known fix carries no heading, so direction 0 is passed.
                locationManager.onLocationChanged(location, accuracy, 0);
            }
        };
    }

    private LocationSource.StatusCallback createHeadingListener() {
        return new LocationSource.StatusCallback() {
            @Override
            public void onLocationUpdate(NTGeoLocation location, float accuracy, int direction) {
                locationManager.onLocationChanged(location, accuracy, direction);
            }

            @Override
            public void onAvailabilityChanged(boolean available) {
                // The manager's locked flag mirrors availability: true while the source is
                // available, false otherwise.
                locationManager.setLocked(available);
            }
        };
    }
}
