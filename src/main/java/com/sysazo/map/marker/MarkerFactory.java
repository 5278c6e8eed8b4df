/*
 * Builds spot pin markers from a map, a viewport and label text through one static method. The
 * static GPS status starts at GPS_FAIL.
 */
package com.sysazo.map.marker;

import com.sysazo.map.MapContext;
import com.sysazo.map.controller.MyLocationOverlay;
import com.sysazo.map.control.model.MapViewport;
import com.sysazo.map.marker.pin.SpotPinMarker;

public class MarkerFactory {

    private static MyLocationOverlay.LocationState gpsStatus = MyLocationOverlay.LocationState.GPS_FAIL;

    public static SpotPinMarker createSpotPin(MapContext map, MapViewport viewport, String text) {
        return new SpotPinMarker(map, viewport, text);
    }
}
