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
    public void a() {
        locationManager = context.getMapViewManager();
    }

    @Override
    public void c() {
        super.c();
        locationSource.requestLastLocation(createLocationListener());
        locationSource.start(createHeadingListener());
    }

    @Override
    public void d() {
        locationSource.stop();
        super.d();
    }

    @Override
    public void f() {
        locationSource.refresh();
        super.f();
    }

    private LocationSource.LocationCallback createLocationListener() {
        return new LocationSource.LocationCallback() {
            @Override
            public void onUnavailable() {
            }

            @Override
            public void onLocation(NTGeoLocation location, float bearing) {
                locationManager.onLocationChanged(location, bearing, 0);
            }
        };
    }

    private LocationSource.StatusCallback createHeadingListener() {
        return new LocationSource.StatusCallback() {
            @Override
            public void onLocationUpdate(NTGeoLocation location, float heading, int accuracy) {
                locationManager.onLocationChanged(location, heading, accuracy);
            }

            @Override
            public void onAvailabilityChanged(boolean available) {
                locationManager.setLocked(available);
            }
        };
    }
}
