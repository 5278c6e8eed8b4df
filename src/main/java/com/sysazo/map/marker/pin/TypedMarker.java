/*
 * Extends the base marker with a kind. The constructor places the marker at the given location,
 * uses order as its icon id, and takes the priority from the kind.
 */
package com.sysazo.map.marker.pin;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.e.modellayer.Marker;
import com.sysazo.map.MapContext;
import com.sysazo.map.marker.MarkerType;

public class TypedMarker extends Marker {

    protected final MapContext map;
    private final MarkerType markerType;

    public TypedMarker(MapContext map, MarkerType type, int order, NTGeoLocation location) {
        super(map);
        this.map = map;
        setLocation(location);
        setIconId(order);
        // Priority comes from the enum, so a SPOT_PIN marker always gets 35, whatever order is
        // passed.
        setPriority(type.priority);
        markerType = type;
    }

    public MarkerType getMarkerType() {
        return markerType;
    }
}
