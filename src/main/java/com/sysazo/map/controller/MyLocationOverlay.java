/*
 * Draws the user's position on the map as a position layer holding the current fix and accuracy, a
 * rotatable icon whose image reflects the follow state, and a trail of past points. The
 * constructor builds the accuracy style from resource colors. onCreate seeds the position from the
 * event manager's stored default and registers all three renderers, so it must run before the
 * other methods. updateLocation feeds each fix into both the trail and a fresh position layer, and
 * onPause writes the last fix back as the new default.
 */
package com.sysazo.map.controller;

import android.content.res.Resources;
import android.graphics.PointF;

import com.sysazo.R;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.GeoPosition;
import com.sysazo.components.map3.geo.OverlayStyle;
import com.sysazo.components.map3.render.e.modellayer.SymbolNode;
import com.sysazo.components.map3.render.trail.TrailRenderer;
import com.sysazo.map.MapContext;
import com.sysazo.map.control2.MapController;
import com.sysazo.map.marker.MarkerType;

public class MyLocationOverlay extends MapControllerBase {
    /**
     * Starts at INIT, which shows the fail icon; only refreshState replaces it, and resolveState
     * never yields INIT, so it never comes back.
     */
    private LocationState locationState = LocationState.INIT;
    private boolean following;
    private MapController locationSource;
    private MapSetupController mapManager;
    private OverlayStyle accuracyStyle;
    private GeoPosition locationInfo;
    private SymbolNode locationLayer;
    private TrailRenderer sweptPath;

    public MyLocationOverlay(MapContext context) {
        super(context);
        Resources res = context.getResources();
        int circleCenterColor = res.getColor(R.color.map_accuracy_circle_center_color);
        int circleAroundColor = res.getColor(R.color.map_accuracy_circle_around_color);
        int circleEdgeColor = res.getColor(R.color.map_accuracy_circle_edge_color);
        // The center, around and edge resource colors become the fill, stroke and border colors of
        // the accuracy style.
        accuracyStyle = OverlayStyle.builder()
                .setFillColor(circleCenterColor)
                .setStrokeColor(circleAroundColor)
                .setBorderColor(circleEdgeColor)
                .build();
    }

    @Override
    public void onCreate() {
        locationSource = context.getMapViewManager();
        mapManager = context.getOverlayComponent();
        NTGeoLocation iniLocation = context.getEventManager().getDefaultPosition();
        locationInfo = GeoPosition.builder()
                .setLocation(iniLocation)
                .build();
        mapManager.addLayer(locationInfo, false);
        locationLayer = new SymbolNode(context);
        locationLayer.setVisible(true);
        locationLayer.setGravity(com.sysazo.components.map3.common.MapScaleUtils.Alignment.CENTER);
        locationLayer.updatePosition(new PointF(0.0f, 0.0f));
        // The icon starts from the INIT state, so the fail image shows until refreshState picks
        // another.
        locationLayer.setIconId(getIconResource(locationState));
        locationLayer.setPriority(MarkerType.MY_LOCATION.priority);
        locationLayer.setFilter(accuracyStyle);
        // Rotation is on from the start; setFollowingMode later ties it to the following flag.
        locationLayer.setRotateEnabled(true);
        locationLayer.setTouchable(false);
        mapManager.addSymbolLayer(locationLayer);
        sweptPath = new TrailRenderer(context);
        sweptPath.setResourceId(R.drawable.map_swept_path);
        mapManager.addRenderer(sweptPath);
    }

    public void updateLocation(NTGeoLocation location, float bearing, float accuracy) {
        // Every fix is appended to the trail, even one whose accuracy is missing.
        sweptPath.addPoint(location);
        GeoPosition.Builder builder = GeoPosition.builder();
        builder.setLocation(location);
        builder.setBearing(bearing);
        // Integer.MIN_VALUE marks a missing value
        if (accuracy != -2.14748365E9F) {
            builder.setAccuracy(accuracy);
        }
        GeoPosition locationInfo = builder.build();
        // A new position object replaces the old one both in the overlay and in the field that
        // getLocation and onPause read.
        mapManager.addLayer(locationInfo, true);
        this.locationInfo = locationInfo;
    }

    public void setSweptPathVisible(boolean visible) {
        sweptPath.setVisible(visible);
    }

    public void setFollowingMode(boolean following) {
        // The flag must be stored first because refreshState reads the field, not this argument.
        storeFollowing(following);
        refreshState();
        // Rotation follows the flag: on while following, off otherwise.
        locationLayer.setRotateEnabled(following);
    }

    @Override
    public void onPause() {
        super.onPause();
        NTGeoLocation lastLoc = locationInfo.getLocation();
        // An empty location is not saved, so a session with no fix keeps the previous default for
        // the next onCreate.
        if (!lastLoc.equals(GeoPosition.EMPTY_LOCATION)) {
            context.getEventManager().setDefaultPosition(lastLoc);
        }
    }

    public boolean isFollowing() {
        return this.following;
    }

    public void refreshState() {
        // The icon is reset only when the resolved state differs; for example, turning following
        // on under FOLLOW_HEADINGUP tracking moves GPS_FAIL to GPS_SUCCESS_WITH_HEADING_UP and
        // swaps in the heading-up image.
        if (hasStateChanged(following)) {
            locationState = resolveState(following);
            locationLayer.setIconId(getIconResource(locationState));
        }
    }

    public GeoPosition getLocation() {
        return locationInfo;
    }

    /**
     * INIT and GPS_FAIL share the fail image; -1 is returned only for a value outside the four
     * named cases.
     */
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

    /**
     * Following with heading-up tracking gives the heading-up state, following under any other
     * tracking mode gives GPS_SUCCESS, and not following gives GPS_FAIL, whatever fix is held.
     */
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

    /**
     * States the location icon can show; resolveState yields only the last three.
     */
    public enum LocationState {
        INIT,
        GPS_SUCCESS,
        GPS_SUCCESS_WITH_HEADING_UP,
        GPS_FAIL
    }
}
