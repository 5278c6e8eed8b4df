package com.sysazo.map.controller;

import android.content.res.Resources;
import android.graphics.PointF;

import com.sysazo.R;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.p;
import com.sysazo.map.MapContext;
import com.sysazo.map.control2.MapController;
import com.sysazo.map.marker.MarkerType;

public class MyLocationOverlay extends MapControllerBase {
    private LocationState locationState = LocationState.INIT;
    private boolean following;
    private MapController locationSource;
    private MapSetupController mapManager;
    private com.sysazo.components.map3.f.b_2 accuracyStyle;
    private p locationInfo;
    private com.sysazo.components.map3.render.e.q.h locationLayer;
    private com.sysazo.components.map3.render.e.ad.b_2 sweptPath;

    public MyLocationOverlay(MapContext context) {
        super(context);
        Resources res = context.getResources();
        int circleCenterColor = res.getColor(R.color.map_accuracy_circle_center_color);
        int circleAroundColor = res.getColor(R.color.map_accuracy_circle_around_color);
        int circleEdgeColor = res.getColor(R.color.map_accuracy_circle_edge_color);
        accuracyStyle = com.sysazo.components.map3.f.b_2.d()
                .a(circleCenterColor)
                .b(circleAroundColor)
                .c(circleEdgeColor)
                .a();
    }

    @Override
    public void a() {
        locationSource = context.getMapViewManager();
        mapManager = context.getMapManager();
        NTGeoLocation iniLocation = context.getEventManager().getLastLocation();
        locationInfo = p.d()
                .a(iniLocation)
                .a();
        mapManager.setGeoPosition(locationInfo, false);
        locationLayer = new com.sysazo.components.map3.render.e.q.h(context);
        locationLayer.a(true);
        locationLayer.a(com.sysazo.components.map3.common.MapScaleUtils.Alignment.CENTER);
        locationLayer.a(new PointF(0.0f, 0.0f));
        locationLayer.b(getIconResource(locationState));
        locationLayer.a(MarkerType.MY_LOCATION.priority);
        locationLayer.a(accuracyStyle);
        locationLayer.i(true);
        locationLayer.d(false);
        mapManager.addLayer(locationLayer);
        sweptPath = new com.sysazo.components.map3.render.e.ad.b_2(context);
        sweptPath.a(R.drawable.map_swept_path);
        mapManager.addRenderItem(sweptPath);
    }

    public void updateLocation(NTGeoLocation location, float bearing, float accuracy) {
        sweptPath.a(location);
        p.a_2 builder = p.d();
        builder.a(location);
        builder.b(bearing);
        // Integer.MIN_VALUE marks a missing value
        if (accuracy != -2.14748365E9F) {
            builder.a(accuracy);
        }
        p locationInfo = builder.a();
        mapManager.setGeoPosition(locationInfo, true);
        this.locationInfo = locationInfo;
    }

    public void setSweptPathVisible(boolean visible) {
        sweptPath.a(visible);
    }

    public void setFollowingMode(boolean following) {
        storeFollowing(following);
        refreshState();
        locationLayer.i(following);
    }

    @Override
    public void d() {
        super.d();
        NTGeoLocation lastLoc = locationInfo.a();
        if (!lastLoc.equals(p.a)) {
            context.getEventManager().setLocation(lastLoc);
        }
    }

    public boolean isFollowing() {
        return this.following;
    }

    public void refreshState() {
        if (hasStateChanged(following)) {
            locationState = resolveState(following);
            locationLayer.b(getIconResource(locationState));
        }
    }

    public p getLocation() {
        return locationInfo;
    }

    private static int getIconResource(LocationState state) {
        switch (state) {
            case INIT:
                return R.drawable.map_location_fail;
            case GPS_SUCCESS:
                return R.drawable.map_location_success;
            case GPS_SUCCESS_WITH_HEADING_UP:
                return R.drawable.map_location_heading_up;
            case GPS_FAIL:
                return R.drawable.map_location_fail;
            default:
                return -1;
        }
    }

    private void storeFollowing(boolean following) {
        this.following = following;
    }

    private boolean hasStateChanged(boolean following) {
        LocationState stateNow = resolveState(following);
        return locationState != stateNow;
    }

    private LocationState resolveState(boolean following) {
        if (following) {
            com.sysazo.components.map3.common.MapScaleUtils.FollowMode trackingMode = this.mapManager.getTrackingMode();
            if (trackingMode == com.sysazo.components.map3.common.MapScaleUtils.FollowMode.FOLLOW_HEADINGUP) {
                return LocationState.GPS_SUCCESS_WITH_HEADING_UP;
            } else {
                return LocationState.GPS_SUCCESS;
            }
        } else {
            return LocationState.GPS_FAIL;
        }
    }

    public enum LocationState {
        INIT,
        GPS_SUCCESS,
        GPS_SUCCESS_WITH_HEADING_UP,
        GPS_FAIL
    }
}
