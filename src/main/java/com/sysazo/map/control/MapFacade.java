/*
 * Gives callers a narrow map API that resets and refreshes the traffic display, moves the camera,
 * and reads the center or the current location, delegating each call to a component of the
 * MapContext.
 */
package com.sysazo.map.control;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sysazo.R;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.geo.GeoPosition;
import com.sysazo.map.MapContext;
import com.sysazo.map.ui.fragment.MapFragment;

public class MapFacade {
    private MapContext mapContext;

    public MapFacade(MapContext mapContext) {
        this.mapContext = mapContext;
    }

    public static MapFacade fromActivity(@NonNull FragmentActivity activity) {
        try {
            return ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getContentsManager();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Unlike refresh, this also reapplies the gesture configuration and makes traffic visible
     * before refreshing its condition.
     */
    public void resetMap() {
        mapContext.getOverlayComponent().configureGestures();
        mapContext.getTrafficComponent().setVisible(true);
        mapContext.getTrafficComponent().refreshCondition();
    }

    public void moveTo(NTGeoLocation location, boolean animated, MapControllerWrapper.CameraStateListener callback) {
        mapContext.getOverlayComponent().setCenterLocationAnimated(location, animated, callback);
    }

    public NTGeoLocation getCurrentLocation() {
        GeoPosition geoPosition = mapContext.getRouteComponent().getLocation();
        // When the route location is empty, the event manager's default position is returned in
        // its place.
        if (geoPosition.getLocation().equals(GeoPosition.EMPTY_LOCATION)) {
            return mapContext.getEventManager().getDefaultPosition();
        }

        return geoPosition.getLocation();
    }

    public NTGeoLocation getCenter() {
        return mapContext.getOverlayComponent().getCenterLocation();
    }

    public void refresh() {
        mapContext.getTrafficComponent().refreshCondition();
    }
}
