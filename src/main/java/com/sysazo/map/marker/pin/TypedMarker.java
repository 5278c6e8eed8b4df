package com.sysazo.map.marker.pin;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.e.modellayer.f_2;
import com.sysazo.map.MapContext;
import com.sysazo.map.marker.MarkerType;

public class TypedMarker extends f_2 {

    protected final MapContext map;
    private final MarkerType markerType;

    public TypedMarker(MapContext map, MarkerType type, int order, NTGeoLocation location) {
        super(map);
        this.map = map;
        a(location);
        b(order);
        a(type.priority);
        markerType = type;
    }

    public MarkerType getMarkerType() {
        return markerType;
    }
}
