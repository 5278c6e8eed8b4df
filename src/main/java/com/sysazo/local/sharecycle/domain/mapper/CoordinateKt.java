/*
 * Converts a Coordinate into an NTGeoLocation by passing its latitude, then its longitude, to the
 * location's constructor.
 */
package com.sysazo.local.sharecycle.domain.mapper;

import kotlin.jvm.internal.Intrinsics;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.sharecycle.domain.data.Coordinate;

public final class CoordinateKt {
    public static final NTGeoLocation toGeoLocation(Coordinate $this$toGeoLocation) {
        // A null receiver throws here, before either field is read.
        Intrinsics.checkParameterIsNotNull($this$toGeoLocation, "$this$toGeoLocation");
        return new NTGeoLocation($this$toGeoLocation.getLat(), $this$toGeoLocation.getLon());
    }
}
