/*
 * Holds a geographic location alongside a PointF, both kept as the references passed in; only the
 * location has an accessor.
 */
package com.sysazo.components.map3.geo;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;

public class LocatedPoint {

    private final NTGeoLocation location;

    public LocatedPoint(NTGeoLocation location, PointF pointF) {
        this.location = location;
        point = pointF;
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    private final PointF point;
}
