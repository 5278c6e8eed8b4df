package com.sysazo.local.sharecycle.domain.mapper;

import c.c.b.i;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.sharecycle.domain.data.Coordinate;

public final class CoordinateKt {
    public static final NTGeoLocation toGeoLocation(Coordinate $this$toGeoLocation) {
        i.b($this$toGeoLocation, "$this$toGeoLocation");
        return new NTGeoLocation($this$toGeoLocation.getLat(), $this$toGeoLocation.getLon());
    }
}
